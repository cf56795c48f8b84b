// Stand-in for the live streaming SDK: adapts a published stream's bitrate to the network (no network here, so it keeps it).
package com.veldano.streaming.source;

import com.veldano.streaming.R5Stream;

public class R5AdaptiveBitrateController {
    private R5Stream stream;

    public void AttachStream(R5Stream stream) {
        this.stream = stream;
    }
}
