// Stand-in for the live streaming SDK: stream events (the stand-in reports none).
package com.veldano.streaming.event;

public enum R5StreamEvent {
}
