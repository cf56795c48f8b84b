package com.renrelix.Wisper.connectionclass;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * Measures the device's received bytes between startSampling and stopSampling and hands the
 * speed to ConnectionClassManager. Nested start/stop pairs count as one sample.
 */
public class DeviceBandwidthSampler {

    private static final DeviceBandwidthSampler instance = new DeviceBandwidthSampler();
    private int samplingCount;
    private long startBytes, startTime;

    public static DeviceBandwidthSampler getInstance() {
        return instance;
    }

    public synchronized void startSampling() {
        if (samplingCount++ == 0) {
            startBytes = TrafficStats.getTotalRxBytes();
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stopSampling() {
        if (samplingCount == 0 || --samplingCount > 0)
            return;
        long bytes = TrafficStats.getTotalRxBytes();
        if (startBytes >= 0 && bytes >= 0)
            ConnectionClassManager.getInstance().addBandwidth(bytes - startBytes, SystemClock.elapsedRealtime() - startTime);
    }
}
