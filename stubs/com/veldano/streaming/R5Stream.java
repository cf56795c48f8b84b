// Stand-in for the live streaming SDK: a published or played stream. There is no server here: publish and play report
// CONNECTED then START_STREAMING, stop reports DISCONNECTED, to the listener on the main thread.
package com.veldano.streaming;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.source.R5Camera;
import com.veldano.streaming.source.R5Microphone;

public class R5Stream {
    public static final int LOG_LEVEL_DEBUG = 3;

    public enum RecordType {
        Live, Record, Append
    }

    public static class R5Stats {
        /** Seconds of media buffered ahead of playback. */
        public float buffered_time;
    }

    public final R5Connection connection;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final R5Stats stats = new R5Stats();
    private R5ConnectionListener listener;
    private R5Camera camera;
    private R5Microphone mic;
    private int logLevel;
    private int session;

    public R5Stream(R5Connection connection) {
        this.connection = connection;
    }

    public void setListener(R5ConnectionListener listener) {
        this.listener = listener;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void attachMic(R5Microphone mic) {
        this.mic = mic;
    }

    public void attachCamera(R5Camera camera) {
        this.camera = camera;
    }

    /** The preview view draws the camera itself. */
    public void setView(SurfaceView view) {
    }

    public R5Microphone getAudioSource() {
        return mic;
    }

    public R5Stats getStats() {
        return stats;
    }

    /** Copies decoded audio of a played stream; nothing arrives without a server. */
    public int getAudioSamples(short[] samples, int length) {
        return 0;
    }

    /** A frame of the published video, the camera's size; blank, as no frames are captured. */
    public Bitmap getStreamImage() {
        return camera == null ? null : Bitmap.createBitmap(camera.getWidth(), camera.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public void publish(String name, RecordType type) {
        report(R5ConnectionEvent.CONNECTED, R5ConnectionEvent.START_STREAMING);
    }

    public void play(String name) {
        report(R5ConnectionEvent.CONNECTED, R5ConnectionEvent.START_STREAMING);
    }

    public void stop() {
        report(R5ConnectionEvent.DISCONNECTED);
    }

    /** Events of an earlier publish or play are dropped once the stream is stopped or restarted. */
    private void report(final R5ConnectionEvent... events) {
        final int s = ++session;
        main.post(() -> {
            for (R5ConnectionEvent e : events) {
                if (s == session && listener != null) listener.onConnectionEvent(e);
            }
        });
    }
}
