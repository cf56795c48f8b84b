// Stand-in for the GCM client library: registration gives this device a generated id, delivered as the REGISTRATION intent.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFS = "com.google.android.gcm";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Empty here; the GCM library throws on a device without GCM support.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString("regId", regId).apply();
    }

    /** The push service (holder of c2dm SEND) answers with a REGISTRATION intent to the app's receiver. */
    public static void register(Context context, String... senderIds) {
        final Context app = context.getApplicationContext();
        final Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        intent.setPackage(app.getPackageName());
        intent.addCategory(app.getPackageName());
        // No push service is asked, unlike the GCM library: the id is a random UUID made on the
        // device.
        intent.putExtra("registration_id", UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(() -> new GCMBroadcastReceiver().onReceive(app, intent));
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).apply();
    }

    public static void onDestroy(Context context) {
    }
}
