// Stand-in for the live streaming SDK: the transport a connection uses.
package com.veldano.streaming;

public enum R5StreamProtocol {
    RTSP
}
