// Stand-in for the live streaming SDK: the microphone a published stream takes its audio from.
package com.veldano.streaming.source;

public class R5Microphone {
    private int bitRate = 32;

    /** Audio bit rate in kbps. */
    public int getBitRate() {
        return bitRate;
    }

    /** Sees each block of captured audio before it is encoded; the stand-in leaves it as is. */
    public void processData(byte[] samples, double streamTime) {
    }
}
