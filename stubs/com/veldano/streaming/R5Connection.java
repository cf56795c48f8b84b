// Stand-in for the live streaming SDK: a connection to the streaming server (not rebuilt; nothing goes over the network).
package com.veldano.streaming;

import com.veldano.streaming.config.R5Configuration;

public class R5Connection {
    private final R5Configuration configuration;

    public R5Connection(R5Configuration configuration) {
        this.configuration = configuration;
    }

    public R5Configuration getConfiguration() {
        return configuration;
    }
}
