// Stand-in for the live streaming SDK: where a connection goes and how much it buffers.
package com.veldano.streaming.config;

import com.veldano.streaming.R5StreamProtocol;

public class R5Configuration {
    private final R5StreamProtocol protocol;
    private final String host;
    private final int port;
    private final String contextName;
    private final float bufferTime;

    public R5Configuration(R5StreamProtocol protocol, String host, int port, String contextName, float bufferTime) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.contextName = contextName;
        this.bufferTime = bufferTime;
    }

    public float getBufferTime() {
        return bufferTime;
    }
}
