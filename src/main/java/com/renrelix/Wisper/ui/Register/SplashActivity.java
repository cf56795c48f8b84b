/*
 * Shows an animated splash screen, cleans up local state, and routes the user either to login and
 * registration or to the home screen. onCreate registers for push messages, marks media rows left
 * mid-transfer as failed, seeds the country table on first launch, loads the FFmpeg binary, and
 * deletes cached lyf, contact and chat rows when no one is logged in. A launch that carries
 * notification data while logged in goes straight to HomeActivity. Any other launch plays the
 * frame animation through init and then calls goToLogin, which asks for runtime permissions one at
 * a time; onRequestPermissionsResult calls goToLogin again after each grant until every permission
 * it needs is held. Results from the login screen come back through onActivityResult.
 */
package com.renrelix.Wisper.ui.Register;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gcm.GCMRegistrar;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.Country;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.views.WakeLocker;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends SocketBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    ImageView imgSplashLayer;
    /**
     * Keeps a reference to the animation step so the step can remove its own callbacks from
     * handler when it finishes.
     */
    Runnable runnables;
    /**
     * Frames drawn in order by init's runnable, one every 50 ms.
     */
    int[] imageArr = {
            R.drawable.spash_icon_layer_1,
            R.drawable.spash_icon_layer_2,
            R.drawable.spash_icon_layer_3,
            R.drawable.spash_icon_layer_4,
            R.drawable.spash_icon_layer_5,
            R.drawable.spash_icon_layer_6,
            R.drawable.spash_icon_layer_7,
            R.drawable.spash_icon_layer_8,
            R.drawable.spash_icon_layer_9,
            R.drawable.spash_icon_layer_10,
            R.drawable.spash_icon_layer_11,
            R.drawable.spash_icon_layer_12,
            R.drawable.spash_icon_layer_13,
            R.drawable.spash_icon_layer_14,
            R.drawable.spash_icon_layer_15,
            R.drawable.spash_icon_layer_16,
            R.drawable.spash_icon_layer_17,
            R.drawable.spash_icon_layer_18,
            R.drawable.spash_icon_layer_19,
            R.drawable.spash_icon_layer_20,
            R.drawable.spash_icon_layer_21,
            R.drawable.spash_icon_layer_22,
            R.drawable.spash_icon_layer_23,
            R.drawable.spash_icon_layer_24,
            R.drawable.spash_icon_layer_25,
            R.drawable.spash_icon_layer_26,
            R.drawable.spash_icon_layer_27,
            R.drawable.spash_icon_layer_28,
            R.drawable.spash_icon_layer_29,
            R.drawable.spash_icon_layer_30,
            R.drawable.spash_icon_layer_31,
            R.drawable.spash_icon_layer_32,
            R.drawable.spash_icon_layer_33,
            R.drawable.spash_icon_layer_34,
            R.drawable.spash_icon_layer_35,
            R.drawable.spash_icon_layer_36,
            R.drawable.spash_icon_layer_37,
            R.drawable.spash_icon_layer_38,
            R.drawable.spash_icon_layer_39,
            R.drawable.spash_icon_layer_40,
            R.drawable.spash_icon_layer_41,
    };
    /**
     * Created in onCreate on the main thread, so the animation frames posted to it are set on the
     * UI thread.
     */
    Handler handler;
    /**
     * Opened in onCreate and closed in its finally block; the helpers that onCreate calls use it
     * before then.
     */
    private Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        handler = new Handler();
        try {
            // A failure to register for push messages is printed and does not stop the splash.
            PushNotificationService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_splash);
        // Both static lists are emptied so entries from an earlier run of the app are not carried
        // into this one.
        AppConstants.list_progress.clear();
        AppConstants.downloadingsticker.clear();

        realm = AppGlobal.getWisperDB(SplashActivity.this);
        realm.setAutoRefresh(true);

        // Runs before any screen opens, so no chat row is still shown as transferring when the
        // user gets there.
        initChatMedia();
        AppConstants.isFirstPrivate = true;
        AppConstants.isFirstPublic = true;
        AppConstants.isUsernameExist = true;

        boolean firstTime;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The key reads false until the block below stores true, so the block runs on the first
        // launch only.
        firstTime = prefs.getBoolean("firstTime", false);

        if (!firstTime) {
            try {
                // If the country load throws, the trace is printed, but the rest of the block
                // still runs and the flag is still set, so the load is not tried again.
                loadJsonFromStream();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            AppGlobal.getWisperAppDirectory();
            AppGlobal.setInitialPreference(this);

            // record the fact that the app has been started at least once
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstTime", true);
            editor.apply();
        }

        // The load result is not checked: all four callbacks are empty and an unsupported device
        // is ignored.
        FFmpeg ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            //ignored
        }
        imgSplashLayer = (ImageView) findViewById(R.id.img_splash_layer);
        // Without a login, all lyf and chat rows and every contact except the one whose Wisper_id
        // equals keyWisperCREWMSG are deleted in a single transaction; on failure the trace is
        // printed.
        if(!AppGlobal.getBooleanPreference(this,"isLogin")){
            try{
                realm.beginTransaction();
                realm.where(Lyf.class).findAll().deleteAllFromRealm();
                realm.where(Contact.class).notEqualTo("Wisper_id",Integer.valueOf(AppConstants.keyWisperCREWMSG)).findAll().deleteAllFromRealm();
                realm.where(Chat.class).findAll().deleteAllFromRealm();
                realm.commitTransaction();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // A stored distance of 0 is replaced with 2.
        if(AppGlobal.getIntegerPreference(this,"PREF_LYF_DISTANCE")==0){
            AppGlobal.setIntegerPreference(this,2,"PREF_LYF_DISTANCE");
        }
        try {
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                // Opened from a notification while logged in: the animation and permission checks
                // are skipped, and the notification's payload is handed on to HomeActivity.
                if (bundle.containsKey("NOTIFICATION_DATA") && AppGlobal.getBooleanPreference(this, "isLogin") ) {
                    // Runs only on this notification path, before HomeActivity starts.
                    removeDisconnectedLiveLyf(realm);
                    Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                    i.putExtra("NOTIFICATION_DATA", bundle.getString("NOTIFICATION_DATA"));
                    startActivity(i);
                    // Closing the splash here keeps it out of the back stack, so back from
                    // HomeActivity does not return to it.
                    onBackPressed();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }else {
                    init();
                }
            }else {
                init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The Realm is closed when onCreate ends, whichever branch ran; the animation and
            // goToLogin run later and do not use it.
            realm.close();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        // Below API 23 results are ignored, since goToLogin requests nothing there.
        if (Build.VERSION.SDK_INT >= 23) {
            switch (requestCode) {
                case 100:
                    // A grant runs goToLogin again, which asks for the next missing permission or
                    // moves on; a denial shows the storage dialog and leaves the user on the
                    // splash with no further navigation.
                    if (grantResults.length == 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        goToLogin();
                    } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        AppGlobal.getAlertdiaLog(SplashActivity.this, getString(R.string.permission),
                                getString(R.string.storage_message), false, new AlertButtonsClickListener() {
                                    @Override
                                    public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void NegativeButtonsClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                    break;
                case 101:
                // Fine (102) and coarse (101) location results share handling: a grant re-enters
                // goToLogin, a denial shows the location dialog.
                case 102:
                    if (grantResults.length == 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        goToLogin();
                    } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        AppGlobal.getAlertdiaLog(SplashActivity.this, getString(R.string.permission),
                                getString(R.string.location_message), false, new AlertButtonsClickListener() {
                                    @Override
                                    public void PositiveButtonsClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void NegativeButtonsClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                    break;
                default:
                    // Request codes not handled here go to the superclass.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    private void initChatMedia() {

        // Matches rows whose Media_status shows a transfer or compression still in progress from
        // an earlier run.
        RealmResults<Chat> mFailedChatResult = realm.where(Chat.class).
                beginGroup().
                equalTo("Media_status", "Downloading").or().
                equalTo("Media_status", "Uploading").or().
                equalTo("Media_status", "Upload").or().
                equalTo("Media_status", "Compressing").
                endGroup().
                findAll();
        // Walking from the last index down means that, if an updated row drops out of the live
        // result, the rows still to visit keep their indices.
        for (int i = mFailedChatResult.size() - 1; i >= 0; i--) {
            Chat mChat = mFailedChatResult.get(i);
            realm.beginTransaction();
            // Maps "Downloading" to "Download Fail", "Uploading" and "Upload" to "Upload Fail",
            // and "Compressing" to "CompressingFail", with one transaction per row.
            switch (mChat.getMedia_status()) {
                case "Downloading": {
                    mChat.setMedia_status("Download Fail");
                    break;
                }
                case "Uploading":
                case "Upload": {
                    mChat.setMedia_status("Upload Fail");
                    break;
                }
                case "Compressing":
                    mChat.setMedia_status("CompressingFail");
                    break;
            }
            realm.commitTransaction();
        }
    }

    @Override
    public void onBackPressed() {
        // Called after HomeActivity is started so that this activity closes.
        finish();
        super.onBackPressed();
    }

    private void removeDisconnectedLiveLyf(Realm realm) {
        try {
                // The stored user id is parsed into AppConstants.UserId; if it is missing or not a
                // number the exception is caught and nothing is deleted.
                AppConstants.UserId = Integer.valueOf(AppGlobal.getStringPreference(SplashActivity.this, "Wisper_User_id"));
                    // Selects live-stream lyf rows owned by other users whose link is not "1"; for
                    // each one the "th_" thumbnail file is deleted and the row is removed in its
                    // own transaction.
                    RealmResults<Lyf> results = realm.where(Lyf.class).notEqualTo("owner_id",AppConstants.UserId).
                            equalTo("lyf_type",AppConstants.Lyftype.CELL_LYF_LIVE_STREAM).
                            notEqualTo("link","1").
                            findAll();
                    for (Lyf mLyf:results) {
                        File  file = new File(AppGlobal.getWisperAppImageDirectory()+"/th_"+mLyf.getMedia_name());
                        if(file.exists()){
                            file.delete();
                        }
                        realm.beginTransaction();
                        mLyf.deleteFromRealm();
                        realm.commitTransaction();
                    }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void init() {
        runnables = new Runnable() {
            // The counter is a field of this Runnable, and run reposts the same instance, so the
            // count carries over from one frame to the next.
            int i = 0;

            @Override
            public void run() {
                imgSplashLayer.setImageResource(imageArr[i]);
                i++;
                // After the frame at index 39 is set, i is 40: forty runs with 39 gaps of 50 ms
                // take about 1.95 s, then goToLogin runs and the entry at index 40 is not drawn.
                if (i == 40) {
                    handler.removeCallbacks(runnables);
                    goToLogin();
                } else {
                    handler.postDelayed(this, 50);
                }
            }
        };
        handler.post(runnables);
    }

    /**
     * On API 23+ it asks for read, then write storage, both under code 100, or else initializes
     * media files. A storage request returns at once, and its grant re-enters this method before
     * the login checks below. Logged in, Home needs fine (102) and then coarse (101) location. Logged out,
     * LoginRegisterActivity needs write storage. Below API 23 no permissions are checked.
     */
    private void goToLogin() {

        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .READ_EXTERNAL_STORAGE}, 100);
                    return;
                } else if(ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, 100);
                    return;
                }else {
                    // Media files are set up only when both storage permissions are held.
                    AppGlobal.initMediaFiles();
                }
                if (AppGlobal.getBooleanPreference(SplashActivity.this, "isLogin")) {
                    if (ActivityCompat.checkSelfPermission(SplashActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission
                                .ACCESS_FINE_LOCATION}, 102);
                        // Returning here makes the coarse request wait until the fine-location
                        // result arrives and calls back into this method.
                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(SplashActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission
                                .ACCESS_COARSE_LOCATION}, 101);
                    } else {
                        // HomeActivity starts only when both location permissions are granted.
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        onBackPressed();
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } else {
                    if (ActivityCompat.checkSelfPermission(SplashActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission
                                .WRITE_EXTERNAL_STORAGE}, 100);
                    } else {
                        // Request code 1991 is started and the splash finishes right after.
                        startActivityForResult(new Intent(SplashActivity.this, LoginRegisterActivity.class), 1991);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        finish();
                    }
                }
            } else {
                if (AppGlobal.getBooleanPreference(SplashActivity.this, "isLogin")) {
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    onBackPressed();
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    startActivityForResult(new Intent(SplashActivity.this, LoginRegisterActivity.class), 1991);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    finish();
                }
            }
        }catch (Exception e){
            // Any exception is printed and the user stays on the splash.
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The wake lock is acquired and released at once when the message broadcast
                // arrives.
                WakeLocker.acquire(getApplicationContext());
                WakeLocker.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * To Register Push notification service
     */
    public void PushNotificationService() {

        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);

        // Make sure the manifest was properly set.
        GCMRegistrar.checkManifest(this);

        // Registered here and unregistered in onDestroy.
        registerReceiver(mHandleMessageReceiver, new IntentFilter("com.renrelix.Wisper.DISPLAY_MESSAGE"));

        String regId = GCMRegistrar.getRegistrationId(this);

        if (regId.equals("")) {
            // Automatically registers application on startup.
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {

            // An existing registration id is stored under PREF_REGISTER_ID in the WISPER_PREF
            // preferences.
            AppGlobal.setStringPreference(this, regId, "PREF_REGISTER_ID", "WISPER_PREF");
            // Device is already registered on GCM, check server.
            if (GCMRegistrar.isRegisteredOnServer(this)) {
            }
        }
    }


    private void loadJsonFromStream() throws IOException {

        // If the asset cannot be opened, the IOException goes up to onCreate's catch before any
        // transaction starts.
        InputStream inputStream = getAssets().open("convertcsv.json");

        realm.beginTransaction();
        try {
            // All countries are written in one transaction; an IOException while parsing cancels
            // it, so no partial list is kept, and the stream is closed in either case.
            realm.createAllFromJson(Country.class, inputStream);
            realm.commitTransaction();
        } catch (IOException ex) {
            realm.cancelTransaction();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With data, only an "EXIT" extra and RESULT_OK have an effect; without data, RESULT_OK
        // opens HomeActivity with CLEAR_TOP and closes the splash.
        if (data != null) {
            if (data.hasExtra("EXIT")) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        handleExit();
                        break;
                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                onBackPressed();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }

    }

    private void handleExit() {
        // Passes the exit request on to whichever activity started the splash, with
        // AppConstants.REQ_EXIT under "EXIT".
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("EXIT", AppConstants.REQ_EXIT));
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        try {
            // If registration threw before registerReceiver ran, unregistering throws; that error
            // and any from GCMRegistrar are swallowed so super.onDestroy still runs.
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

}
