/*
 * Receives GCM callbacks and turns pushed messages into status-bar notifications. On registration
 * it saves the ID to preferences and then flags it as registered on the server from a background
 * task. On each message it reads the "message" extra, and posts a notification only if the user is
 * logged in and isAppOpen reports the app as not in the foreground. That check shares state with
 * the rest of the app through AppConstants.socketIOClient, SocketBaseActivity.isAppWentToBg and
 * the static counter SocketBaseActivity.NOTIFICATION_ID.
 */
package com.renrelix.Wisper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.Register.SplashActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
    AsyncTask<Void, Void, Void> mRegisterTask;

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registerId) {

        // The ID is written to preferences before the background step starts, so it is kept even
        // if that step throws.
        AppGlobal.setStringPreference(context, registerId, "PREF_REGISTER_ID", "WISPER_PREF");

        final Context _context = context;

        mRegisterTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {

                    // Runs off the main thread. Any exception is swallowed, so a failure here
                    // leaves the saved ID in place but the server flag unset.
                    GCMRegistrar.setRegisteredOnServer(_context, true);

                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The field is cleared once the task ends, so it refers to a task only while one
                // is running.
                mRegisterTask = null;
            }

        };

        mRegisterTask.execute(null, null, null);

    }

    @Override
    protected void onUnregistered(Context context, String message) {

    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // The payload is a JSON string expected to hold "information" and, optionally,
        // "request_id".
        String message = intent.getExtras().getString("message");
        generateNotification(context, message);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {

    }

    @Override
    public void onError(Context context, String errorId) {

    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String message) {

        // Nothing is shown for a logged-out user or a message without a "message" extra.
        if (AppGlobal.getBooleanPreference(context, "isLogin") && message != null) {

            String information = "";
            int request_id = 0;
            try {

                // If parsing fails, information stays "" and a notification with empty text is
                // still posted.
                JSONObject jSon = new JSONObject(message);

                information = jSon.getString("information");
                if (jSon.has("request_id"))
                    request_id = jSon.getInt("request_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A notification is built only when the app is not in the foreground.
            if (!isAppOpen()) {
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                Intent notificationIntent = new Intent(context, SplashActivity.class);
                // The raw JSON string is handed to SplashActivity unchanged.
                notificationIntent.putExtra("NOTIFICATION_DATA", message);
                // CLEAR_TOP with SINGLE_TOP reuses a SplashActivity already on the stack and
                // finishes the activities above it, rather than stacking a new copy.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The request code is the current counter value. Each notification therefore gets
                // its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras if a
                // matching one already exists.
                PendingIntent intent = PendingIntent.getActivity(context, SocketBaseActivity.NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification;
                // Builder.build() needs API 16. Older devices use getNotification() instead.
                if (Build.VERSION.SDK_INT < 16) {
                    notification = new Notification.Builder(context).setAutoCancel(true)
                            .setContentTitle(context.getString(R.string.app_name)).setContentText(information)
                            .setSmallIcon(R.drawable.icon_silhouette)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                            .setContentIntent(intent).getNotification();
                } else {
                    notification = new NotificationCompat.Builder(context).setAutoCancel(true)
                            .setContentTitle(context.getString(R.string.app_name)).setContentText(information)
                            .setSmallIcon(R.drawable.icon_silhouette)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                            .setContentIntent(intent).build();
                }

                // hide the notification after its selected
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Post-increment shows this notification under the current ID, then advances the
                // shared counter, for example 5 then 6. Later messages add new notifications
                // instead of replacing earlier ones.
                mNotificationManager.notify(SocketBaseActivity.NOTIFICATION_ID++, notification);

            }
        }

    }

    /**
     * Returns true only when the socket client exists, is connected, and the app has not been
     * flagged as gone to background. A missing or disconnected socket counts as closed.
     */
    public static boolean isAppOpen() {
        if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
            if (SocketBaseActivity.isAppWentToBg) {
                return false;
            } else {
                return true;
            }

        } else {
            return false;
        }
    }
}
