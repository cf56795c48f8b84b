// Stand-in for the WebRTC mobile echo canceller (a native library): passes the near-end audio through uncancelled.
package com.android.webrtc.audio;

public class MobileAEC {
    public enum AggressiveMode {
        MOST_AGGRESSIVE
    }

    private final Integer sampleRate;
    private AggressiveMode mode;

    /** sampleRate null means 8 kHz. */
    public MobileAEC(Integer sampleRate) {
        this.sampleRate = sampleRate;
    }

    public MobileAEC setAecmMode(AggressiveMode mode) {
        this.mode = mode;
        return this;
    }

    public MobileAEC prepare() {
        return this;
    }

    public MobileAEC farendBuffer(short[] farend, int numSamples) {
        return this;
    }

    public void echoCancellation(short[] nearendNoisy, short[] nearendClean, short[] out, short numSamples, short delay) {
        System.arraycopy(nearendNoisy, 0, out, 0, numSamples);
    }

    public void close() {
    }
}
