// Stand-in for the live streaming SDK: a source of encoded media for a published stream.
package com.veldano.streaming.media;

import com.veldano.streaming.core.SDPTrack;

public interface IDataSource {
    String getName();

    SDPTrack getSDPTrack();

    void setSDPTrack(SDPTrack track);
}
