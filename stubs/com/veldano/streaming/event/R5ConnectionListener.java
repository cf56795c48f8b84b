// Stand-in for the live streaming SDK: receives a stream's connection events.
package com.veldano.streaming.event;

public interface R5ConnectionListener {
    void onConnectionEvent(R5ConnectionEvent event);
}
