// Stand-in for the live streaming SDK: the states a stream's connection reports.
package com.veldano.streaming.event;

public enum R5ConnectionEvent {
    CONNECTED, DISCONNECTED, ERROR, CLOSE, START_STREAMING, STOP_STREAMING
}
