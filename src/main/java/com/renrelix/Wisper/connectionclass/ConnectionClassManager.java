package com.renrelix.Wisper.connectionclass;

import java.util.ArrayList;

/**
 * Keeps the measured download speed and its ConnectionQuality, and tells the registered
 * listeners when the quality changes. Speeds: below 150 kbps POOR, below 550 MODERATE, below 2000
 * GOOD, else EXCELLENT.
 */
public class ConnectionClassManager {

    public interface ConnectionClassStateChangeListener {
        void onBandwidthStateChange(ConnectionQuality bandwidthState);
    }

    private static final ConnectionClassManager instance = new ConnectionClassManager();
    private final ArrayList<ConnectionClassStateChangeListener> listeners = new ArrayList<>();
    private ConnectionQuality quality = ConnectionQuality.UNKNOWN;

    public static ConnectionClassManager getInstance() {
        return instance;
    }

    /** Records bytes received in timeInMs; samples too small to measure are dropped. */
    public synchronized void addBandwidth(long bytes, long timeInMs) {
        if (timeInMs <= 0 || bytes < 3000)
            return;
        double kbps = bytes * 8.0 / timeInMs;
        ConnectionQuality q = kbps < 150 ? ConnectionQuality.POOR : kbps < 550 ? ConnectionQuality.MODERATE
                : kbps < 2000 ? ConnectionQuality.GOOD : ConnectionQuality.EXCELLENT;
        if (q != quality) {
            quality = q;
            for (ConnectionClassStateChangeListener listener : new ArrayList<>(listeners))
                listener.onBandwidthStateChange(q);
        }
    }

    public synchronized ConnectionQuality getCurrentBandwidthQuality() {
        return quality;
    }

    public synchronized ConnectionClassStateChangeListener register(ConnectionClassStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
        return listener;
    }

    public synchronized void remove(ConnectionClassStateChangeListener listener) {
        listeners.remove(listener);
    }
}
