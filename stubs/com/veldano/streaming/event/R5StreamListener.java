// Stand-in for the live streaming SDK: receives stream events.
package com.veldano.streaming.event;

public interface R5StreamListener {
    void onStreamEvent(R5StreamEvent event);
}
