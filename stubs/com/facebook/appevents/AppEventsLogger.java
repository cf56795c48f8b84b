// Stand-in for the Facebook SDK app events: there is no analytics service; activation is a no-op.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
