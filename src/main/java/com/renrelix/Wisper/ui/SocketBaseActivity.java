/*
 * Base activity that every screen extends. It loads shared fonts, image loaders and the logged-in
 * user, and keeps one process-wide socket.io connection alive through
 * `AppConstants.socketIOClient`. Static flags set in `onBackPressed`, `onWindowFocusChanged` and
 * `onStop` decide whether the app went to the background, and `onStart` then reconnects or emits
 * `inForeground`. Sign-out travels back down the activity stack: result code 9999 or a local
 * `SIGNOUT` broadcast makes each screen finish until the splash screen restarts the task. Socket
 * web-service replies arrive in `onDelieverResponse`, which updates Realm contacts or hands lyf
 * lists to a background task.
 */
package com.renrelix.Wisper.ui;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.WisperApplication;
import com.renrelix.Wisper.asyncTask.AsyncLyfReceived;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.helper.AES_Helper;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.interfaces.SocketConnectionLIstener;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.socket.handler.SocketHandler;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;
import com.renrelix.Wisper.ui.Register.SplashActivity;
import com.renrelix.Wisper.views.LyfImageLoader;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsmodel.LyfData;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.User;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

public class SocketBaseActivity extends FragmentActivity implements SocketConnectionLIstener, WsResponseListener {
    /**
     * Static, so one lock and one mapper slot serve every activity; both are passed to
     * `AppGlobal.getMapper` by `getMapper`.
     */
    public static final Lock lock = new ReentrantLock();
    public static ObjectMapper mapper = null;

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public AES_Helper aes_Helper;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public LyfImageLoader imageLoader_lyf = LyfImageLoader.getInstance();

    public DisplayImageOptions options1, options;
    /**
     * Counts notifications to clear. `onStart` cancels IDs 0 to `NOTIFICATION_ID - 1` and then
     * resets the counter to 0.
     */
    public static int NOTIFICATION_ID = 1;
    public Typeface font_nexa_light, font_helvatica_bold, font_calibri, font_helvatica, font_helvatica_light, font_helvatica_thin, font_helvatica_std;
    /**
     * These three flags are static, so they are shared by every activity in the process, which
     * lets the screen being stopped and the screen being started agree on background state.
     */
    public static boolean isAppWentToBg = false;
    public static boolean isWindowFocused = false;
    public static boolean isBackPressed = false;
    /**
     * Stays an empty `User` when not logged in or when the stored JSON fails to parse.
     */
    public User user = new User();
    public int device_height = 0;
    public int device_width = 0;
    ProgressDialog progressDialog;
    /**
     * Created while the activity is constructed on the main thread, so the delayed dismiss
     * `runnable` runs on the UI thread.
     */
    Handler handler = new Handler();
    protected String LOG_TAG = "BaseActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(SocketBaseActivity.this);
        aes_Helper = new AES_Helper();
        font_helvatica_light = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTSTD-LT.OTF");
        font_helvatica = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTSTD-ROMAN_0.ttf");
        font_helvatica_thin = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Th.OTF");
        font_helvatica_std = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTSTD-LT.OTF");
        font_calibri = Typeface.createFromAsset(getAssets(), "fonts/calibri.otf");
        font_helvatica_bold = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUEBOLD.TTF");
        font_nexa_light = Typeface.createFromAsset(getAssets(), "fonts/NEXA LIGHT.OTF");

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        device_height = displayMetrics.heightPixels;
        device_width = displayMetrics.widthPixels;
        AppConstants.DISPLAY_WIDTH = displayMetrics.widthPixels;
        // The image loaders are process singletons and are set up only by the first activity to
        // run this. `options1` and `options` are assigned only in that activity and remain null in
        // later ones.
        if (!imageLoader.isInited()) {

            options1 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnLoading(R.drawable.wis_default_6)
                    .showImageForEmptyUri(R.drawable.wis_default_6)
                    .showImageOnFail(R.drawable.wis_default_6)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(options1)
                    .build();

            imageLoader.init(config1);
            imageLoader.handleSlowNetwork(true);
        }

        if (!imageLoader_lyf.isInited()) {

            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnLoading(R.color.col_lyf_status)
                    .showImageForEmptyUri(R.color.col_lyf_status)
                    .showImageOnFail(R.color.col_lyf_status)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(options)
                    .build();
            imageLoader_lyf.init(config);
            imageLoader_lyf.handleSlowNetwork(true);
        }

        // Restores the user saved as JSON under `UserObjects`. Splash and login screens skip the
        // socket connection, since they run before or during login.
        if (AppGlobal.getBooleanPreference(SocketBaseActivity.this, "isLogin")) {
            String json = AppGlobal.getStringPreference(SocketBaseActivity.this, "UserObjects");
            try {
                user = getMapper().readValue(json, User.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!(SocketBaseActivity.this instanceof SplashActivity) && !(SocketBaseActivity.this instanceof LoginRegisterActivity)) {
                getSocketIoClient();
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and removed in `onPause`, so only the visible activity
        // reacts to a sign-out broadcast.
        AppEventsLogger.activateApp(this);
        // Register On_Logout to receive sign-out broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(On_Logout, new IntentFilter("SIGNOUT"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(On_Logout);
    }

    // handler for received Intents for the "SIGNOUT" event
    private BroadcastReceiver On_Logout = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            boolean hasUsername = intent.getBooleanExtra("hasUsername", false);
            // A missing `hasUsername` extra defaults to false.
            sendSignoutRequest(hasUsername);
        }
    };

    protected void sendSignoutRequest(boolean hasUsername) {
        // Set before finishing so the previous activity's `onActivityResult` sees 9999 and
        // finishes too, which unwinds the stack down to Home or Splash.
        setResult(9999);
        // Splash restarts itself in sign-out mode, Home swaps itself for the login screen, and any
        // other screen just finishes.
        if (this instanceof SplashActivity) {
            Signout(hasUsername);
        } else if (this instanceof HomeActivity) {
            Intent intent = new Intent(SocketBaseActivity.this, LoginRegisterActivity.class);
            intent.putExtra("hasUsername", hasUsername);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            finish();
        } else {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Exceptions are swallowed, for example showing a dialog while the activity is finishing.
     */
    public void ShowProgressDialog(String title) {

        try {
            progressDialog.setMessage(title);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null title is shown as a final message for one second and then the dialog is dismissed
     * by `runnable`; null dismisses at once.
     */
    public void DissmissProgressDialog(String title) {

        try {
            if (title != null) {
                progressDialog.setMessage(title);
                handler.postDelayed(runnable, 1000);
            } else {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final Runnable runnable = new Runnable() {

        public void run() {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onStart() {

        // With `NOTIFICATION_ID` = 3, notifications 0, 1 and 2 are cancelled. On the first start
        // the value is 1, so only ID 0 is cancelled.
        for (int i = 0; i < NOTIFICATION_ID; i++) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(i);
        }
        NOTIFICATION_ID = 0;
        // Runs before `super.onStart()`, and only does anything if `onStop` of an earlier screen
        // set `isAppWentToBg`.
        applicationWillEnterForeground();
        super.onStart();
    }

    public void Signout(boolean isSignout) {
        Intent intent = new Intent(SocketBaseActivity.this, SplashActivity.class);
        // `CLEAR_TOP` with `NEW_TASK` drops the activities above Splash, and `NO_HISTORY` keeps
        // this Splash instance off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("SIGNOUT", isSignout);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Clears the background flag first, so one return to the foreground triggers at most one
     * reconnect or `inForeground` emit.
     */
    private void applicationWillEnterForeground() {
        if (isAppWentToBg) {

            isAppWentToBg = false;
            // A missing or disconnected client means a new connection instead of the
            // `inForeground` event; the acknowledgement callback ignores the reply.
            if (AppConstants.socketIOClient == null) {
                connectSocket();
            } else if (AppConstants.socketIOClient != null) {
                if (!AppConstants.socketIOClient.isConnected()) {
                    connectSocket();
                } else {
                    getSocketIoClient().emit("inForeground", null, new Acknowledge() {

                        @Override
                        public void acknowledge(final JSONArray arguments) {

                        }
                    });
                }
            }
        }
    }

    /*
     * This function is called when application enters background
     */
    public void applicationdidenterbackground() {
        // `isWindowFocused` is false after a normal loss of focus. When a back press closed the
        // screen, `onWindowFocusChanged` forced it true, so moving between screens is not treated
        // as going to the background.
        if (!isWindowFocused) {
            isAppWentToBg = true;
            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                // Lets a chat screen save its expiration time before the server is told the app
                // went to the background.
                if (this instanceof ChatActivity) {
                    ((ChatActivity) this).updateExpirationTIme();
                }
                // Emitted only over a live connection; nothing is queued if the socket is down.
                getSocketIoClient().emit("inBackground", null, new Acknowledge() {

                    @Override
                    public void acknowledge(final JSONArray arguments) {

                    }
                });
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        applicationdidenterbackground();
    }

    @Override
    public void onBackPressed() {

        // Read by `onWindowFocusChanged`: the focus loss that follows a back press must not count
        // as leaving the app.
        isBackPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isWindowFocused = hasFocus;

        // Clears the back-press marker and keeps the window counted as focused, so the `onStop` of
        // the closing screen skips the background handling.
        if (isBackPressed && !hasFocus) {
            isBackPressed = false;
            isWindowFocused = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * This function is used for updating the user detail
     */
    public void updateUserDetails() {
        try {
            String json = AppGlobal.getStringPreference(SocketBaseActivity.this, "UserObjects");
            // Re-reads the stored user JSON; on failure the previous `user` stays unchanged.
            user = getMapper().readValue(json, User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Returns the given string, or an empty string for null
     */
    public String getString(String username) {
        // An overload of `Activity.getString(int)` taking a `String`; it turns null into "" for
        // display.
        if (username == null)
            username = "";
        return username;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts to the UI thread, so it can be called from socket or other background callbacks.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(SocketBaseActivity.this, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        });

    }

    public void showNetworkError() {
        AppGlobal.getAlertdiaLog(SocketBaseActivity.this, "Alert", getResources().getString(R.string.MSG_no_internet), false, new AlertButtonsClickListener() {
            @Override
            public void PositiveButtonsClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }

            @Override
            public void NegativeButtonsClick(DialogInterface dialog, int whichButton) {

            }
        });

    }

    /**
     * Callers in this code close the returned instance themselves, for example in `finally` or
     * `onDestroy`.
     */
    public Realm getRealmInstance() {
        return AppGlobal.getWisperDB(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9999 means sign-out. Ordinary screens pass it on and finish. Chat and Splash restart
        // Splash through `Signout` instead, as do login screens receiving it from below.
        if (resultCode == 9999 && !(SocketBaseActivity.this instanceof LoginRegisterActivity) && !(SocketBaseActivity.this instanceof SplashActivity)) {
            if (!(SocketBaseActivity.this instanceof ChatActivity)) {
                setResult(9999);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                Signout(false);
            }
        } else if (resultCode == 9999 && SocketBaseActivity.this instanceof SplashActivity) {
            Signout(false);
        } else if (data != null && data.hasExtra("EXIT") && resultCode == RESULT_OK) {
            // Passes an `EXIT` request one level further down the stack, so a whole chain of
            // screens can close.
            setResult(RESULT_OK, new Intent().putExtra("EXIT", AppConstants.REQ_EXIT));
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Starts a connection when there is no client and none is in progress, or when the client
     * exists but is disconnected. If a connection is already in progress, Home only shows its
     * connecting animation. The returned client may be null or not yet connected.
     */
    public SocketIOClient getSocketIoClient() {
        if (AppConstants.socketIOClient == null && !AppConstants.isSocketConnecting) {
            connectSocket();
        } else if (AppConstants.socketIOClient != null) {
            if (!AppConstants.socketIOClient.isConnected()) {
                connectSocket();
            }
        } else if (SocketBaseActivity.this instanceof HomeActivity) {
            ((HomeActivity) SocketBaseActivity.this).startSocketAniamation(true);
        }
        return AppConstants.socketIOClient;
    }

    public void connectSocket() {
        try {
            // Connects only for a logged-in user. This activity is passed as the connection
            // listener, so `isSocketConnected` receives the result.
            if (AppGlobal.getBooleanPreference(WisperApplication.getContext(), "isLogin")) {
                SocketHandler mSocketHandler = new SocketHandler(this);
                mSocketHandler.connectToSockest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isSocketConnected(boolean isConnect) {
        // Rebroadcasts the socket state locally as `keySocketConnect`, so any screen can update
        // without holding this activity.
        Intent in = new Intent("keySocketConnect");
        in.putExtra("isSocketConnect", isConnect);
        LocalBroadcastManager.getInstance(this).sendBroadcast(in);

    }

    @Override
    public void onDelieverResponse(String serviceName, Exception error, Object object) {
        // Errors and non-`ResponseObject` replies are ignored. Each service name below chooses its
        // own handling.
        if (error == null && object instanceof ResponseObject) {
            ResponseObject responseObject = (ResponseObject) object;
            // A `LyfeVisibleV4` reply marks every contact still flagged as not synced as synced
            // (isSync = 1), all in one transaction.
            if (serviceName.equals("LyfeVisibleV4")) {
                Realm iRealm = AppGlobal.getWisperDB(this);


                try {
                    ContactDBM contactDBM = new ContactDBM(iRealm);
                    RealmResults<Contact> contactRealmResults = contactDBM.getNotSyncedContact();
                    // The results are live Realm objects, so their setters are only legal between
                    // begin and commit.
                    iRealm.beginTransaction();

                    for (int index = 0; index < contactRealmResults.size(); index++) {
                        Contact contact = contactRealmResults.get(index);
                        contact.setIsSync(1);
                    }
                    iRealm.commitTransaction();

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    iRealm.close();

                }
            } else if (serviceName.equals("getLiveLyfV1")) {
                // Status "1" is success. On failure a first-fetch preference is set to false; the
                // live and private lists share one key.
                if (responseObject.getStatus().equalsIgnoreCase("1")) {
                    AsyncLyfReceived(responseObject.getData().getLyfs(), serviceName);

                } else {
                    AppGlobal.setBooleanPreference(this, false, "PREFisFirstgetPrivateLyf");
                }
            } else if (serviceName.equals("getPrivateLyfV1")) {
                if (responseObject.getStatus().equalsIgnoreCase("1")) {
                    AsyncLyfReceived(responseObject.getData().getLyfs(), serviceName);


                } else {
                    AppGlobal.setBooleanPreference(this, false, "PREFisFirstgetPrivateLyf");
                }

            } else if (serviceName.equals("getPublicLyfV1")) {
                if (responseObject.getStatus().equalsIgnoreCase("1")) {
                    AsyncLyfReceived(responseObject.getData().getLyfs(), serviceName);

                } else {
                    AppGlobal.setBooleanPreference(this, false, "PREFisFirstgetPublicLyf");
                }

            } else if (serviceName.equals("getNearestLyfV1")) {
                if (responseObject.getStatus().equalsIgnoreCase("1")) {
                    AsyncLyfReceived(responseObject.getData().getLyfs(), serviceName);

                } else {
                    AppGlobal.setBooleanPreference(this, false, "PREFisFirstgetNearestLyf");
                }

            }
        }
    }

    private void AsyncLyfReceived(ArrayList<LyfData> list, String servicename) {
        // An empty list starts no task.
        if (list.size() > 0) {

            // From API 11 `execute()` runs tasks one after another, so the thread pool lets
            // several lyf lists be processed at once.
            if (Build.VERSION.SDK_INT >= 11) {
                new AsyncLyfReceived(SocketBaseActivity.this, list, false, servicename).
                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new AsyncLyfReceived(SocketBaseActivity.this, list, false, servicename).
                        execute();
            }

        }

    }

    /**
     * Delegates to `AppGlobal` with the shared static mapper slot and lock.
     */
    public ObjectMapper getMapper() {
        return AppGlobal.getMapper(mapper, lock);

    }
}
