// Stand-in for the live streaming SDK: the description of one media track of a stream.
package com.veldano.streaming.core;

public class SDPTrack {
    public static class Format {
        public String channels;
        public String sampleRate;
    }

    public Format format = new Format();
}
