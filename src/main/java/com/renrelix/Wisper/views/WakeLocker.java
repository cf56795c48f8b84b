/*
 * Keeps at most one wake lock in a static field: acquire releases any lock still held before
 * making a new one that turns the screen on.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock that wakes the screen while a push message is handled.
 */
public abstract class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        release();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "WakeLocker");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        // Clearing the field lets release run again, or before any acquire, with no effect.
        wakeLock = null;
    }
}
