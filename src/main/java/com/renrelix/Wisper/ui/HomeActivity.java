/*
 * Hosts the app's main screen: a five-page pager driven by a tab bar (Live!, Lyfe, Hub, Contacts,
 * More), plus two overlay frames above it, one for contact sub-screens and one for the Lyfe viewer
 * or camera. onCreate cleans up the local Realm, builds the pager and custom tab views, registers
 * local broadcast receivers and asks for location permission. Tab selection callbacks recolor
 * every tab and track whether the Hub inbox is open, which decides whether tapping Hub again opens
 * the camera. Other screens reach the page fragments through getCurrentFragment, and socket-state
 * broadcasts swap the Hub tab's icon for a spinner.
 */
package com.renrelix.Wisper.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.Tab;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.TempFriendsLyfeData;
import com.renrelix.Wisper.helper.ChatHelper;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.realm.PublicUser;
import com.renrelix.Wisper.ui.Lyfe.LiveLyfeSectionFragment;
import com.renrelix.Wisper.ui.Lyfe.LyfCameraFragment;
import com.renrelix.Wisper.ui.Lyfe.LyfeFragments;
import com.renrelix.Wisper.ui.Lyfe.LyfeSectionFragment;
import com.renrelix.Wisper.ui.Settings.SettingsFragment;
import com.renrelix.Wisper.ui.Settings.TutorialActivty;
import com.renrelix.Wisper.ui.fragment.ContactFragmnets;
import com.renrelix.Wisper.ui.fragment.HomeFragment;
import com.renrelix.Wisper.utility.GPSTracker;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.views.NonSwipeableViewPager;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for tab changes, tab taps, permission results and sensor
 * events; sensor events are only forwarded while a camera fragment is open.
 */
public class HomeActivity extends SocketBaseActivity implements TabLayout.OnTabSelectedListener, OnClickListener, WsResponseListener, ActivityCompat.OnRequestPermissionsResultCallback, SensorEventListener {

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them, so
     * each value must stay distinct.
     */
    private final int REQ_CAMERA = 100;
    private final int REQ_COARSE_LOCATION = 101;
    private final int REQ_FINE_LOCATION = 102;
    private final int REQ_AUDIO = 103;

    /**
     * Page indexes; they must match the order in which setupViewPager adds fragments, because tab
     * positions, view tags and fragment tags all use these numbers.
     */
    private final int TAB_GLOBAL = 0;
    private final int TAB_LYFE = 1;
    private final int TAB_LYFE_CAPTURE = 2;
    private final int TAB_FRIENDS = 3;
    private final int TAB_SETTINGS = 4;
    /**
     * Replaced by a fresh GPSTracker in getCurrentLocations and isLocationOn(), so
     * isLocationOn(String) uses whichever tracker was created last.
     */
    public GPSTracker gps;
    /**
     * Overlay above the pager that holds either the camera fragment (tag "LYF_CAMERA") or a Lyfe
     * viewer whose tag names the section that opened it ("LYF_LIVE" or a LyfeFragments section
     * key).
     */
    public FrameLayout lyfe_viwer_frame;
    /**
     * Overlay for screens pushed with addFragment; its view tag records the tag of the last pushed
     * fragment and drives the close logic in onBackPressed.
     */
    public FrameLayout contact_section;
    /**
     * Opened in onCreate on the UI thread and closed in onDestroy; background work must open its
     * own instance, as initCrewMessages does.
     */
    public Realm realm;
    public Animation zoom_out;
    public LyfCameraFragment lyfeCameraFragment;
    public ImageView imageProgress;
    /**
     * Chat user id of the last chat opened through gotoChatWindow; updateExpirationTime uses it to
     * pick which unread messages to schedule.
     */
    public int clicked_wisper_id;
    boolean isOnCreate;
    private LinearLayout statusBarBackgroundLinearLayout;
    private NonSwipeableViewPager viewPager;
    /**
     * Set when the Hub tab is left, so the next selection of the Contacts tab refreshes the friend
     * list once and then clears it.
     */
    boolean isLeaveLyfe = false;
    private final int REQ_TUTORIAL = 56;
    private TabLayout tabLayout;
    private Animation socket_zoom_in, socket_zoom_out;
    private RelativeLayout layout_socket_animation;
    private ImageView round1, round2;
    private Animation animationRotateCenter;
    private TranslateAnimation translateAnimation;
    /**
     * True while the Hub tab is showing its inbox. In that state the Hub tab is labelled "Camera",
     * and tapping or reselecting it opens the camera instead of switching pages.
     */
    public boolean isInboxOpen = false;
    public ArrayList<TempFriendsLyfeData> list_temp = new ArrayList<>();
    /**
     * Ids returned by ContactDBM.getBlockHideUsers, reloaded by RefreshUsers.
     */
    public ArrayList<Integer> arr_users = new ArrayList<>();
    private LinearLayout layout_devider;
    /**
     * Set in onPause and cleared in onResume, so onResume can tell a return from the background
     * apart from the first resume after creation.
     */
    boolean isOnPause = false;

    /**
     * Handles the "New Lyf" broadcast by loading the Lyf with the broadcast id and handing it to
     * the Hub fragment. If that fragment is not created yet, the cast call throws and the
     * exception is only logged.
     */
    private BroadcastReceiver onNewLyfeReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // A missing "id" extra reads as 0, and findFirst then normally returns null, so
                // nothing is passed on.
                Lyf lyf = realm.where(Lyf.class).equalTo("id", intent.getIntExtra("id", 0)).findFirst();
                if (lyf != null) {

                    ((HomeFragment) getCurrentFragment(2)).checkUserForLyf(lyf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles "DownlodComplete" by handing the file name extra to the Hub fragment; the instanceof
     * check also skips a null fragment.
     */
    private BroadcastReceiver DownlodComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Fragment fragment = getCurrentFragment(2);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).startUploding(intent.getStringExtra("fileName"));
            }

        }
    };

    /**
     * Registered for the action "OnnProfilepicChanged", spelled exactly that way; a sender must
     * use the same string.
     */
    private BroadcastReceiver OnProfilepicChanged = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            RefreshLyfeList();

        }
    };

    /**
     * The three socket receivers only toggle the Hub tab's spinner: connected hides it, while
     * disconnected or connecting shows it.
     */
    private BroadcastReceiver on_socket_connected = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            startSocketAniamation(false);

        }
    };

    private BroadcastReceiver on_socket_disconnected = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            startSocketAniamation(true);

        }
    };

    private BroadcastReceiver on_socket_connecting = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            startSocketAniamation(true);

        }
    };

    /**
     * When friends finish loading, the block/hide list is rebuilt and the lists are told to
     * refresh, through RefreshLyfeList.
     */
    private BroadcastReceiver Keyfriendsloaded = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            RefreshLyfeList();

        }
    };

    /**
     * Reads the platform's "status_bar_height" dimension; if the resource is not found the id is 0
     * and the method returns 0.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the resource does not exist, which the check below treats
        // as no status bar height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Before KitKat the window cannot draw under the status bar, so onCreate hides the colored
     * strip that normally sits behind it.
     */
    private boolean isPreKitkatDevice() {
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    private void hideStatusBarLayout() {
        statusBarBackgroundLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Only mutates the existing LayoutParams without calling setLayoutParams, so it relies on
     * being run in onCreate before the first layout pass.
     */
    private void setStatusBarLayoutHeight(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarBackgroundLinearLayout.getLayoutParams();
        layoutParams.height = height;
    }

    /**
     * The order of steps matters: Realm must be open before DeleteOldLyfs, the pager must have its
     * adapter before the TabLayout is bound to it, and the tabs must exist before setupTabIcons
     * gives them custom views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // still uses it.
        setTheme(R.style.Theme_blue);
        // From API 16 the content is laid out under the status bar, and on Lollipop and later the
        // bar itself is made transparent. The colored statusBarBackgroundLinearLayout then shows
        // through, and onTabSelected recolors it.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // The strip is given exactly the status bar's height so the content below it starts where
        // the bar ends.
        setContentView(R.layout.activity_icon_tabs);
        statusBarBackgroundLinearLayout = (LinearLayout) findViewById(R.id.statusBarBackgroundLinearLayout);
        if (isPreKitkatDevice()) {
            hideStatusBarLayout();
        }
        int statusBarHeight = getStatusBarHeight();

        setStatusBarLayoutHeight(statusBarHeight);

        // user comes from the base activity. Signout is called when it is null, but onCreate does
        // not return here, so the rest of the setup still runs.
        if (user == null) {

            Signout(true);

        }

        // Seven receivers are registered here, and onDestroy unregisters the same seven; add or
        // remove them in pairs.
        LocalBroadcastManager.getInstance(this).registerReceiver(OnProfilepicChanged, new IntentFilter("OnnProfilepicChanged"));

        LocalBroadcastManager.getInstance(this).registerReceiver(on_socket_connected, new IntentFilter("Join Socket"));

        LocalBroadcastManager.getInstance(this).registerReceiver(on_socket_disconnected, new IntentFilter("KeydisconnectSockect"));

        LocalBroadcastManager.getInstance(this).registerReceiver(on_socket_connecting, new IntentFilter("KeyconnectingSockect"));

        LocalBroadcastManager.getInstance(this).registerReceiver(Keyfriendsloaded, new IntentFilter("Keyfriendsloaded"));

        LocalBroadcastManager.getInstance(this).registerReceiver(onNewLyfeReceived, new IntentFilter("New Lyf"));

        LocalBroadcastManager.getInstance(this).registerReceiver(DownlodComplete, new IntentFilter("DownlodComplete"));

        // Must come before DeleteOldLyfs, which queries and writes through this instance.
        realm = AppGlobal.getWisperDB(HomeActivity.this);

        // Runs before the pager fragments are created, so their first queries see the cleaned-up
        // data.
        DeleteOldLyfs();
        lyfe_viwer_frame = (FrameLayout) findViewById(R.id.lyfe_viwer_frame);
        contact_section = (FrameLayout) findViewById(R.id.contact_section);
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        // A limit of 4 on a five-page pager keeps every page fragment alive, so getCurrentFragment
        // can find the pages that are not visible.
        viewPager.setOffscreenPageLimit(4);
        layout_devider = (LinearLayout) findViewById(R.id.layout_devider);
        setupViewPager(viewPager);
        gps = new GPSTracker(HomeActivity.this);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Binding creates one tab per adapter page; the listener set next receives the selection
        // callbacks that restyle the tabs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.wisper_bg));

        isOnCreate = false;
        setupTabIcons();
        // The app opens on the Hub page (index 2), not on the first tab.
        viewPager.setCurrentItem(TAB_LYFE_CAPTURE);

        // set animation
        zoom_out = AnimationUtils.loadAnimation(this, R.anim.gallary_zoom_out);
        updateUserDetails();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Launch counter for the rate dialog. Each launch reads n and stores n+1, and the dialog
        // shows when n is 10, then the counter goes back to 0, so it appears on the 11th launch,
        // the 22nd, and so on. "No thanks" stores 11, so the counter climbs past 10 and the value
        // 10 does not come up again.
        int rateCount = preferences.getInt("RateDialogueCount", 0);
        if (rateCount == 10) {
            ShowDialogue();
            preferences.edit().putInt("RateDialogueCount", 0).apply();
        } else {
            preferences.edit().putInt("RateDialogueCount", ++rateCount).apply();
        }

        // A separate preference file marks whether the first-run tutorial and the crew welcome
        // messages have been done.
        SharedPreferences preferences1 = getSharedPreferences("WisperPrefe", Context.MODE_PRIVATE);
        boolean isTutorialShowed = preferences1.getBoolean("PREF_WISPER_CREW_INFO", false);

        if (!isTutorialShowed) {
            // On Honeycomb and later, AsyncTask.execute uses a serial executor shared across the
            // app, so the thread pool is requested explicitly to keep the task from queuing behind
            // other tasks.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new initCrewMessages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new initCrewMessages().execute();
            }
            // The tutorial is started for a result so that onActivityResult can broadcast
            // "OnRefreshLyf" when it closes.
            Intent intent = new Intent(HomeActivity.this, TutorialActivty.class);
            intent.putExtra("type", "TutorialActivty");
            startActivityForResult(intent, REQ_TUTORIAL);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // Marked as shown right after launching, so a crash inside the tutorial does not bring
            // it back on the next start.
            preferences1.edit().putBoolean("PREF_WISPER_CREW_INFO", true).apply();

        }

        // A notification that opened this activity carries JSON for CheckNewFbJoinee. With a
        // connected socket it is handled at once; otherwise it is kept as a string preference,
        // which CheckNewFbJoinee removes after the request has been emitted.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("NOTIFICATION_DATA")) {
                if (AppConstants.socketIOClient != null) {
                    if (AppConstants.socketIOClient.isConnected()) {
                        CheckNewFbJoinee(bundle.getString("NOTIFICATION_DATA"));
                    } else {
                        AppGlobal.setStringPreference(HomeActivity.this, bundle.getString("NOTIFICATION_DATA"), "NOTIFICATION_DATA");
                    }
                } else {
                    AppGlobal.setStringPreference(HomeActivity.this, bundle.getString("NOTIFICATION_DATA"), "NOTIFICATION_DATA");
                }
            }
        }

        // Called for its effect on the base activity's socket client; the return value is not used
        // here.
        getSocketIoClient();

        // permission check for nearest lyf
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fine location is requested first. Coarse location is only requested on its own when
            // fine is already granted but coarse is not, and both answers lead to the same
            // handling in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQ_FINE_LOCATION);
            } else if (ActivityCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQ_COARSE_LOCATION);
            }
        }
    }

    /**
     * Pushes f onto the contact overlay with slide animations and a back stack entry, records its
     * tag on the container, and shows the container. onBackPressed reads that tag to decide when
     * to hide the overlay.
     */
    public void addFragment(Fragment f, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.left_in_fragment, R.anim.left_out_fragment, R.anim.right_in_fragment, R.anim.right_out_fragment);
        ft.add(R.id.contact_section, f, tag).addToBackStack(f.getClass().getName()).commit();
        contact_section.setTag(tag);
        contact_section.setVisibility(View.VISIBLE);
    }

    /**
     * Permission results are only handled on Marshmallow and later, which matches where they are
     * requested. A granted camera or audio permission only sets mReturningWithResult; onResume
     * then calls OpenLyfeCamera again, which asks for the next missing permission or opens the
     * camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (requestCode) {
                // Denied camera permission gets no explanation dialog; the flag stays false, so
                // the camera is simply not opened.
                case REQ_CAMERA:
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mReturningWithResult = true;
                    }
                    break;
                case REQ_COARSE_LOCATION:
                case REQ_FINE_LOCATION:
                    // A grant starts a nearest-Lyf lookup straight away and also through
                    // AppGlobal's delayed call; the Hub fragment must already exist, because the
                    // result is cast to it and dereferenced.
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ((HomeFragment) getCurrentFragment(2)).getNearestLyf();
                        AppGlobal.getNearestLyfWithDelay(HomeActivity.this);
                    } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // The dialog is only informational, so both buttons just dismiss it.
                        AppGlobal.getAlertdiaLog(HomeActivity.this, getString(R.string.permission), getString(R.string.location_message), false, new AlertButtonsClickListener() {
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
                // Same pattern as camera: a grant resumes the camera flow through onResume, while
                // a denial explains why audio recording is needed.
                case REQ_AUDIO:
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mReturningWithResult = true;
                    } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        AppGlobal.getAlertdiaLog(HomeActivity.this, getString(R.string.permission), getString(R.string.audio_record_message), false, new AlertButtonsClickListener() {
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
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Runs three separate cleanups, each with its own try, so a failure in one does not stop the
     * others.
     */
    private void DeleteOldLyfs() {
        // Drop lyfs and public users older than one day, link lyfs and pending timer slots
        try {
            // The cutoff is exactly 24 hours before now, so a Lyf created at 10:00 yesterday is
            // deleted when the app opens after 10:00 today.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            RealmResults<Lyf> old_lyfs = realm.where(Lyf.class).lessThan("created_date", cal.getTime()).findAll();
            if (old_lyfs.size() > 0) {

                // Each Lyf's stored media is removed through LyfDBM using its type and media name,
                // which must be read before the rows are deleted in the transaction below.
                for (int i = 0; i < old_lyfs.size(); i++) {
                    LyfDBM dbm = new LyfDBM(realm);
                    dbm.destroyLyf(old_lyfs.get(i).getLyf_type(), old_lyfs.get(i).getMedia_name());
                }
            }
            // The deletions are made in one transaction, so if one fails the rollback in the catch
            // keeps all of them from being applied.
            realm.beginTransaction();
            old_lyfs.deleteAllFromRealm();
            realm.where(PublicUser.class).lessThan("createdDate", cal.getTime()).findAll().deleteAllFromRealm();
            realm.where(Lyf.class).equalTo("link", "1").findAll().deleteAllFromRealm();
            realm.where(Chat.class).equalTo("Message_type", AppConstants.MessageType.MSG_Timer_Request).equalTo("Is_deleted", 0).findAll().deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Cancelling only when a transaction is open avoids throwing again from the catch when
            // the failure happened before beginTransaction.
            if (realm.isInTransaction())
                realm.cancelTransaction();
        }

        // Interrupted downloads are marked as failed
        try {
            // All rows still marked "Downloading" are set to "Download Fail" in a single
            // transaction.
            RealmResults<Lyf> downloading_lyfs = realm.where(Lyf.class).equalTo("mediaStatus", "Downloading").findAll();
            if (downloading_lyfs.size() > 0) {
                realm.beginTransaction();
                for (int i = 0; i < downloading_lyfs.size(); i++) {
                    downloading_lyfs.get(i).setMediaStatus("Download Fail");
                }
                realm.commitTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (realm.isInTransaction())
                realm.cancelTransaction();
        }

        // Interrupted saves are queued for upload again
        try {
            // All rows still marked "Saving" are set to "Upload", so the upload path handles them
            // again.
            RealmResults<Lyf> lyfs = realm.where(Lyf.class).equalTo("mediaStatus", "Saving").findAll();
            if (lyfs.size() > 0) {
                realm.beginTransaction();
                for (int i = 0; i < lyfs.size(); i++) {
                    lyfs.get(i).setMediaStatus("Upload");
                }
                realm.commitTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back closes the topmost layer first: the contact overlay, then the Lyfe viewer or camera,
     * and only then the activity.
     */
    @Override
    public void onBackPressed() {

        // The container closes on a back press that pops while its tag is "0". Any other tag is
        // turned into "0", so the following back press closes it. For example, a screen pushed
        // with tag "0" and a nested one pushed with tag "5" need two presses.
        if (contact_section.getVisibility() == View.VISIBLE) {
            getSupportFragmentManager().popBackStackImmediate();
            if (contact_section.getTag().toString().equals("0")) {
                try {
                    ((ContactFragmnets) getCurrentFragment(3)).updateFriends();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The 300 ms delay lets the pop animation play before the container is emptied and
                // hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contact_section.removeAllViews();
                        contact_section.setVisibility(View.GONE);
                    }
                }, 300);

            } else {
                contact_section.setTag("0");
            }
        } else if (lyfe_viwer_frame.getVisibility() == View.VISIBLE) {
            // While the camera is open, back does nothing unless the camera fragment allows
            // finishing; a refused back press is consumed.
            if (lyfeCameraFragment != null) {

                if (lyfeCameraFragment.isAllowFinishCamera()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    // Slides the frame down by the screen height plus 50 px over 350 ms, so it
                    // ends fully off screen. Camera release, fragment removal and hiding wait
                    // until the animation ends.
                    translateAnimation = new TranslateAnimation(0, 0, 0, device_height + 50);
                    translateAnimation.setFillAfter(false);
                    translateAnimation.setDuration(350);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            lyfeCameraFragment.releaseCamera();
                            getSupportFragmentManager().beginTransaction().remove(lyfeCameraFragment).commit();
                            lyfe_viwer_frame.removeAllViews();
                            lyfe_viwer_frame.setVisibility(View.GONE);
                            translateAnimation = null;
                            lyfeCameraFragment = null;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Runs the animation through the UI thread queue.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lyfe_viwer_frame.startAnimation(translateAnimation);
                        }
                    });
                }

            } else {
                // A viewer (not the camera) is closed by the fragment that opened it, chosen by
                // the frame's tag.
                removeLyfeViewer(lyfe_viwer_frame.getTag().toString(), true);
                lyfe_viwer_frame.setVisibility(View.GONE);
            }

        } else {
            // The activity is finished explicitly before the default back handling runs.
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Sets every tab label to one color; onTabSelected then makes the selected label white.
     */
    private void updateTextColor(int color) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(color);
        }

    }

    /**
     * Default icons for tabs 0 to 4, in page order.
     */
    private int[] res = {R.drawable.b5, R.drawable.b4, R.drawable.b3, R.drawable.b2, R.drawable.b1};
    /**
     * Labels for tabs 0 to 4; the sixth entry, "Camera", is only used as the Hub tab's label while
     * the inbox is open.
     */
    private String[] str = {"Live!", "Lyfe", "Hub", "Contacts", "More", "Camera"};
    /**
     * Last selected page index, written by onTabSelected; it starts at 2 to match the Hub page
     * shown first.
     */
    public int tabPosition = 2;

    /**
     * Replaces each tab's view with a TextView showing icon and label; res and str are indexed by
     * tab position, so there must be at least as many entries as tabs.
     */
    private void setupTabIcons() {

        int tab_padding = (int) getResources().getDimension(R.dimen.tab_padding);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab is a fifth of the screen width, which assumes exactly five tabs.
            TableRow.LayoutParams lp = new TableRow.LayoutParams(device_width / 5, TableRow.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            TextView button = new TextView(this);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setCompoundDrawablesWithIntrinsicBounds(0, res[i], 0, 0);
            button.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.margin_3));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            button.setTypeface(font_helvatica);
            button.setText(str[i]);
            // The tab index is stored as a string tag; onClick parses it back to choose the page.
            button.setTag(i + "");
            button.setOnClickListener(this);
            button.setLayoutParams(lp);
            button.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            button.setPadding(tab_padding, tab_padding, tab_padding, (int) getResources().getDimension(R.dimen.margin_title));
            tabLayout.getTabAt(i).setCustomView(button);
        }

        // Builds the socket spinner: a 30 by 30 px box in the divider with two 15 by 15 px dots in
        // opposite corners, which startSocketAniamation rotates and zooms. The sizes are raw
        // pixels, not dp.
        layout_socket_animation = new RelativeLayout(this);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(30, 30);
        layout_socket_animation.setLayoutParams(lp);
        layout_devider.addView(layout_socket_animation);

        round1 = new ImageView(this);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(15, 15);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        round1.setLayoutParams(lp1);
        layout_socket_animation.addView(round1);

        round2 = new ImageView(this);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(15, 15);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        round2.setLayoutParams(lp2);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.circel_white_animation);
        Utils.setBackground(round2, drawable);
        Utils.setBackground(round1, drawable);
        layout_socket_animation.addView(round2);

        socket_zoom_out = AnimationUtils.loadAnimation(this, R.anim.socket_zoom_out);
        socket_zoom_in = AnimationUtils.loadAnimation(this, R.anim.socket_zoom_in);
        animationRotateCenter = AnimationUtils.loadAnimation(this, R.anim.rotate_center);
        // The spinner stays hidden until startSocketAniamation(true) shows it.
        layout_socket_animation.setVisibility(View.GONE);

    }

    /**
     * The order in which fragments are added sets their page index and must match the TAB_
     * constants.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(LiveLyfeSectionFragment.newInstance());
        adapter.addFrag(new LyfeFragments());
        adapter.addFrag(new HomeFragment());
        adapter.addFrag(new ContactFragmnets());
        adapter.addFrag(new SettingsFragment());
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds one fragment instance per page and serves them by position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * After the activity is recreated, the fragment manager reattaches the pages it saved
         * under their switcher tags instead of calling getItem, so these instances may not be the
         * ones on screen. Use getCurrentFragment to reach a page.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        /**
         * The tabs use custom views for their labels, so no page title is supplied.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }


    }

    /**
     * Handles results from every activity launched here; the checks below are independent, so
     * several may run for one result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called on every result, whatever the request code.
        updateUserDetails();
        // If a section viewer (not the camera, not the live viewer) is still open, its countdown
        // timer is started again.
        if (lyfe_viwer_frame.getVisibility() == View.VISIBLE) {
            if (lyfeCameraFragment == null) {

                if (!lyfe_viwer_frame.getTag().toString().equals("LYF_LIVE"))
                    ((LyfeSectionFragment) ((LyfeFragments) getCurrentFragment(1)).getCurrentFragment(lyfe_viwer_frame.getTag().toString())).startTimer();
            }
        }

        // A result with "isForwared" set to true closes any open viewer through onBackPressed and
        // then switches to the inbox.
        if (data != null) {
            if (data.hasExtra("isForwared")) {

                if (data.getBooleanExtra("isForwared", false)) {
                    if (lyfe_viwer_frame.getVisibility() == View.VISIBLE) {
                        onBackPressed();
                    }
                    RedirectTOInbox();
                }
            }
        }

        // Request code 2001, whatever the result, or a successful profile Lyf result, moves to the
        // Hub page and refreshes the user's own Lyfs.
        if (requestCode == 2001 || (requestCode == AppConstants.REQ_PROFILE_LYF && resultCode == Activity.RESULT_OK)) {
            try {
                viewPager.setCurrentItem(2);
                RefreshMyLyfs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // After the tutorial closes, the Lyfe lists are told to reload.
        if (requestCode == REQ_TUTORIAL) {
            Intent in = new Intent("OnRefreshLyf");
            LocalBroadcastManager.getInstance(this).sendBroadcast(in);
        }

        // Result code 2008 from a launched activity triggers scheduling of the opened chat's
        // unread messages.
        if (resultCode == 2008) {
            updateExpirationTime();
        }

    }

    /**
     * Assigns display times and expiry times to the unread messages of the chat in
     * clicked_wisper_id, inserts timer-slot chats between them, and reports the user's own
     * downloaded messages as delivered over the socket.
     */
    public void updateExpirationTime() {
        ArrayList<Integer> messageids = new ArrayList<>();

        ArrayList<Chat> result = new ArrayList<>();
        // Selects messages that are not yet displayed, not deleted and not timer requests, with a
        // media status of Downloaded, TapDownload or Delivered, oldest first.
        result.addAll(realm.where(Chat.class).isNull("Displayed_date").equalTo("Is_deleted", 0).notEqualTo("Message_type", AppConstants.MessageType.MSG_Timer_Request).
                equalTo("Chat_user", clicked_wisper_id + "").beginGroup().equalTo("Media_status", "Downloaded").or().equalTo("Media_status", "TapDownload").or().equalTo("Media_status", "Delivered").
                endGroup().findAllSorted("Created_date", Sort.ASCENDING));

        // The latest display time among chats whose Chat_user is the current sender id; new
        // messages are scheduled after it when it is later than now.
        Date date = realm.where(Chat.class).equalTo("Chat_user", AppConstants.SenderId + "").isNotNull("Displayed_date").maximumDate("Displayed_date");

        // dateIntime keeps the real "now" for expiry, even when the display times start later.
        Date currentDateinLocal = AppGlobal.getCurrentDate();

        long dateIntime = currentDateinLocal.getTime();

        // Continue after the latest already displayed message if it lies in the future
        if (date != null) {
            if (date.after(currentDateinLocal))
            {
                currentDateinLocal = date;
            }
        }

        // Display times step by one second. Example with now = T, no later display date and
        // countdowns 1, 1, 5: the messages show at T+1s and T+2s, a slot follows at T+3s, the
        // third message shows at T+4s, and a final slot comes at T+5s. The expiries are T+60s,
        // T+60s and T+300s.
        long diff = 1000;

        if (result.size() > 0) {

            long display_dateIntime = currentDateinLocal.getTime();
            // prev_slot starts as the first chat, so the countdown check is false on the first
            // pass.
            Chat prev_slot = result.get(0);

            realm.beginTransaction();
            for (int i = 0; i < result.size(); i++) {
                Chat chat = result.get(i);

                // Only the current user's own messages in Downloaded state are reported back as
                // delivered.
                if (chat.getSender_id().equals(AppConstants.SenderId + "") && chat.getMedia_status().equals("Downloaded")) {
                    messageids.add(chat.getMessage_id());
                }

                /** Countdown time change **/
                if (prev_slot.getCountdown() != chat.getCountdown()) {
                    // When the countdown changes between neighbours, a timer slot is inserted one
                    // second after the previous message, before the current one.
                    display_dateIntime += diff;
                    AppGlobal.AddChatimerSlotChat(realm, prev_slot, display_dateIntime, AppConstants.MsgItem.SLOT_TIMER);

                } else if ((chat.getMessage_type() == 2) && chat.getFriends_id() != null && result.size() > 1)
                {
                    // A message of type 2 with a friends id also gets a slot before it, when there
                    // is more than one message; on the first pass that slot is built from the
                    // message itself.
                    display_dateIntime += diff;
                    AppGlobal.AddChatimerSlotChat(realm, prev_slot, display_dateIntime, AppConstants.MsgItem.SLOT_TIMER);
                }

                // Add sec
                display_dateIntime += diff;
                // Each message gets its own second, so no two messages share a display time.
                chat.setDisplayed_date(new Date(display_dateIntime));

                // A countdown of 0 leaves no expiry. Otherwise the message expires countdown
                // minutes after the real current time, for example 5 gives now plus 300000 ms.
                if (chat.getCountdown() != 0) {
                    Date exp_date = new Date((chat.getCountdown() * 60 * 1000) + dateIntime);
                    chat.setExpired_date(exp_date);
                }

                // After the last message one more slot is added, one second after it.
                if (i == result.size() - 1) {
                    display_dateIntime += diff;
                    AppGlobal.AddChatimerSlotChat(realm, chat, display_dateIntime, AppConstants.MsgItem.SLOT_TIMER);
                }
                prev_slot = chat;
            }
            realm.commitTransaction();
        }

        // Sent only when there are ids and a socket client. The ids go in one object as
        // "uniqueIds" with msgstatus 1, wrapped as the first element of the argument array, and
        // the acknowledgement is ignored.
        if (messageids.size() > 0 && AppConstants.socketIOClient != null) {
            try {
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray(messageids);
                object.put("uniqueIds", array);
                object.put("msgstatus", 1);
                AppConstants.socketIOClient.emit("batch_delivered", new JSONArray().put(0, object), new Acknowledge() {
                    @Override
                    public void acknowledge(JSONArray arguments) {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The chat id is stored before launching, so a later 2008 result schedules that chat; the
     * request code is 9999, and the Hub fragment's timer is removed.
     */
    public void gotoChatWindow(int wisper_Id) {
        clicked_wisper_id = wisper_Id;
        Intent myIntent = new Intent(HomeActivity.this, ChatActivity.class);
        myIntent.putExtra("CONTACT_ID", wisper_Id);
        startActivityForResult(myIntent, 9999);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

        ((HomeFragment) getCurrentFragment(2)).removeTimer();

    }

    public void removeLyfeViewer(String LYFE_FOR, boolean isOnBackPressed) {
        // "LYF_LIVE" belongs to the live page (0); any other tag is a section key looked up inside
        // the Lyfe page (1).
        if (LYFE_FOR.equals("LYF_LIVE"))

            ((LiveLyfeSectionFragment) getCurrentFragment(0)).removeLyfeViewer(isOnBackPressed);
        else {
            ((LyfeSectionFragment) ((LyfeFragments) getCurrentFragment(1)).getCurrentFragment(LYFE_FOR)).removeLyfeViewer();
        }
    }

    /**
     * Looks up the Lyf whose id is in the intent and, if it exists, updates both Contacts and the
     * Hub's nearest list.
     */
    public void updateSharedCell(Intent data) {
        Lyf lyf = realm.where(Lyf.class).equalTo("id", data.getIntExtra("id", 0)).findFirst();
        if (lyf != null) {
            ((ContactFragmnets) getCurrentFragment(3)).updateLyfeAvailability(lyf);
            ((HomeFragment) getCurrentFragment(2)).addToNearestIf(lyf);
        }
    }

    /**
     * Switches to the More page, then passes the call to its settings fragment.
     */
    public void redirectToChatSettings(boolean isOpenLocation) {
        viewPager.setCurrentItem(TAB_SETTINGS);

        ((SettingsFragment) getCurrentFragment(4)).redirectToChatSettings(isOpenLocation);
    }

    public void onDeleteLyfe(Lyf lyf) {
        ((ContactFragmnets) getCurrentFragment(3)).updateLyfeAvailability(lyf);
    }

    /**
     * Clears the Contacts and Hub pages on sign-out; both fragments must exist, since the casts
     * are dereferenced directly.
     */
    public void SignoutClicked() {
        ((ContactFragmnets) getCurrentFragment(3)).Clear();
        ((HomeFragment) getCurrentFragment(2)).Clear();
    }

    public void updateLiveLyfe() {
        ((LiveLyfeSectionFragment) getCurrentFragment(0)).setContent();
    }

    /**
     * Camera permission is checked first and audio second, asking for one at a time. Each grant
     * comes back through onRequestPermissionsResult and onResume, which call this method again
     * until both are granted.
     */
    public void OpenLyfeCamera() {

        if (ActivityCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // for camera
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.CAMERA}, REQ_CAMERA);
        } else if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.RECORD_AUDIO}, REQ_AUDIO);
        } else {
            // This tag and the non-null lyfeCameraFragment are what onBackPressed,
            // onActivityResult, onResume and onSensorChanged check to detect the camera.
            lyfe_viwer_frame.setTag("LYF_CAMERA");
            lyfeCameraFragment = LyfCameraFragment.newInstance();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // No pop animations are given; closing is animated by hand in onBackPressed.
            ft.setCustomAnimations(R.anim.push_uppp_in, R.anim.push_up_out_no, 0, 0);
            ft.replace(R.id.lyfe_viwer_frame, lyfeCameraFragment, lyfeCameraFragment.getClass().getName()).addToBackStack(lyfeCameraFragment.getClass().getName()).commit();
            lyfe_viwer_frame.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reselecting a tab only does something on Hub while the inbox is open, where it opens the
     * camera.
     */
    @Override
    public void onTabReselected(Tab tab) {
        switch (tab.getPosition()) {

            case TAB_GLOBAL:
                break;

            case TAB_LYFE:
                break;

            case TAB_LYFE_CAPTURE:
                if (isInboxOpen) {
                    OpenLyfeCamera();
                }
                break;

            case TAB_FRIENDS:
                break;

            case TAB_SETTINGS:
                break;

            default:
                break;
        }
    }

    /**
     * Every tab's custom view is the TextView created in setupTabIcons, so this cast holds once
     * that method has run.
     */
    private TextView getTabAt(int index) {
        return (TextView) tabLayout.getTabAt(index).getCustomView();
    }

    /**
     * Each case recolors all labels, sets every tab's icon for the chosen tab's palette, and picks
     * the status strip color, which defaults to the main background. The Hub label and icon only
     * change while the socket is connected, because when disconnected that tab shows the spinner.
     */
    @Override
    public void onTabSelected(Tab tab) {
        // Moves the pager without a scroll animation.
        viewPager.setCurrentItem(tab.getPosition(), false);
        int color = ContextCompat.getColor(this, R.color.wisper_bg);

        switch (tab.getPosition()) {
            case TAB_GLOBAL:
                updateTextColor(getResources().getColor(R.color.tab_green));
                ((TextView) tabLayout.getTabAt(TAB_GLOBAL).getCustomView()).setTextColor(Color.WHITE);
                getTabAt(TAB_GLOBAL).setBackgroundColor(Color.TRANSPARENT);
                color = ContextCompat.getColor(this, R.color.app_dark_green);
                tabPosition = TAB_GLOBAL;
                tabLayout.setBackgroundColor(getResources().getColor(R.color.wisper_lyfe_green));
                getTabAt(TAB_GLOBAL).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.c5, 0, 0);
                // When connected, the Hub tab goes back to its "Hub" label and the icon matching
                // this palette.
                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                    ((TextView) tabLayout.getTabAt(TAB_LYFE_CAPTURE).getCustomView()).setText(str[2]);
                    getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a3, 0, 0);
                }
                getTabAt(TAB_LYFE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a4, 0, 0);
                getTabAt(TAB_FRIENDS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a2, 0, 0);
                getTabAt(TAB_SETTINGS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a1, 0, 0);
                // If clearing live Lyfs on the Hub page reports true, the Hub highlight is reset;
                // failures, including a page that does not exist yet, are ignored.
                try {

                    if (((HomeFragment) getCurrentFragment(2)).clearLiveLyfs()) {
                        resetInboxIcon();
                    }

                } catch (Exception ex) {
                }

                break;

            case TAB_LYFE:
                updateTextColor(getResources().getColor(R.color.tab_green));
                ((TextView) tabLayout.getTabAt(TAB_LYFE).getCustomView()).setTextColor(Color.WHITE);
                color = getResources().getColor(R.color.app_dark_green);
                tabPosition = TAB_LYFE;
                tabLayout.setBackgroundColor(getResources().getColor(R.color.wisper_lyfe_green));
                getTabAt(TAB_LYFE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.c4, 0, 0);
                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                    ((TextView) tabLayout.getTabAt(TAB_LYFE_CAPTURE).getCustomView()).setText(str[2]);
                    getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a3, 0, 0);
                }

                getTabAt(TAB_GLOBAL).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a5, 0, 0);
                getTabAt(TAB_FRIENDS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a2, 0, 0);
                getTabAt(TAB_SETTINGS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a1, 0, 0);
                ((LyfeFragments) getCurrentFragment(TAB_LYFE)).updateMessage();
                break;

            // The first selection of Hub opens the inbox and relabels the tab "Camera". A later
            // tap or reselect while isInboxOpen is true opens the camera instead.
            case TAB_LYFE_CAPTURE:
                updateTextColor(getResources().getColor(R.color.tab_blue));
                tabPosition = TAB_LYFE_CAPTURE;
                getTabAt(TAB_LYFE_CAPTURE).setBackgroundColor(Color.TRANSPARENT);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.wisper_bg));
                // This branch runs when a selection callback arrives while the inbox is already
                // open.
                if (isInboxOpen) {
                    OpenLyfeCamera();
                } else {
                    color = getResources().getColor(R.color.wisper_bg);
                    getTabAt(TAB_GLOBAL).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d5, 0, 0);
                    if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                        ((TextView) tabLayout.getTabAt(TAB_LYFE_CAPTURE).getCustomView()).setText(str[5]);
                        getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d6, 0, 0);
                    }

                    getTabAt(TAB_LYFE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d4, 0, 0);
                    getTabAt(TAB_FRIENDS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d2, 0, 0);
                    getTabAt(TAB_SETTINGS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d1, 0, 0);
                    // From here on, taps and reselects on Hub open the camera, until
                    // onTabUnselected clears the flag.
                    isInboxOpen = true;
                    try {
                        ((HomeFragment) getCurrentFragment(2)).clearAllEvents();
                    } catch (Exception ex) {
                    }

                }

                break;

            case TAB_FRIENDS:
                updateTextColor(getResources().getColor(R.color.tab_blue));
                ((TextView) tabLayout.getTabAt(TAB_FRIENDS).getCustomView()).setTextColor(Color.WHITE);
                color = getResources().getColor(R.color.wisper_bg);
                tabPosition = TAB_FRIENDS;
                tabLayout.setBackgroundColor(getResources().getColor(R.color.wisper_bg));
                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                    ((TextView) tabLayout.getTabAt(TAB_LYFE_CAPTURE).getCustomView()).setText(str[2]);
                    getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d3, 0, 0);
                }
                getTabAt(TAB_GLOBAL).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d5, 0, 0);
                getTabAt(TAB_FRIENDS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.c2, 0, 0);
                getTabAt(TAB_LYFE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d4, 0, 0);
                getTabAt(TAB_SETTINGS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d1, 0, 0);
                // Contacts refresh and close their search only once after leaving Hub.
                if (isLeaveLyfe) {
                    ((ContactFragmnets) getCurrentFragment(3)).updateFriends();
                    ((ContactFragmnets) getCurrentFragment(3)).hideSearchView();
                    isLeaveLyfe = false;
                }
                break;

            case TAB_SETTINGS:
                updateTextColor(getResources().getColor(R.color.tab_gray));
                ((TextView) tabLayout.getTabAt(TAB_SETTINGS).getCustomView()).setTextColor(Color.WHITE);
                color = getResources().getColor(R.color.wisper_dark_gray);
                tabPosition = TAB_SETTINGS;
                getTabAt(TAB_GLOBAL).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b5, 0, 0);
                getTabAt(TAB_FRIENDS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b2, 0, 0);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.wisper_dark_gray));
                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                    ((TextView) tabLayout.getTabAt(TAB_LYFE_CAPTURE).getCustomView()).setText(str[2]);
                    getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b3, 0, 0);
                }
                getTabAt(TAB_LYFE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b4, 0, 0);
                getTabAt(TAB_SETTINGS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.c1, 0, 0);
                break;

            default:
                break;

        }
        // The strip behind the status bar only shows through on Lollipop and later, where the bar
        // is transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarBackgroundLinearLayout.setBackgroundColor(color);
        }
    }

    /**
     * Puts back the default icon of the tab being left; Lyfe and More also reset the tab bar color
     * to the main background.
     */
    @Override
    public void onTabUnselected(Tab tab) {

        switch (tab.getPosition()) {
            case TAB_GLOBAL:
                getTabAt(TAB_GLOBAL).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b5, 0, 0);
                break;

            case TAB_LYFE:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.wisper_bg));
                getTabAt(TAB_LYFE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b4, 0, 0);
                break;

            // Leaving Hub closes the inbox state and flags the next Contacts selection for a
            // refresh.
            case TAB_LYFE_CAPTURE:
                isLeaveLyfe = true;
                isInboxOpen = false;
                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                    getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b3, 0, 0);
                }
                break;

            case TAB_FRIENDS:
                getTabAt(TAB_FRIENDS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b2, 0, 0);
                break;

            case TAB_SETTINGS:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.wisper_bg));
                getTabAt(TAB_SETTINGS).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b1, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Returns latitude and longitude and stores them through AppGlobal when a location is
     * available. Otherwise it returns 0.0, 0.0, which callers cannot tell apart from a real
     * position at those coordinates.
     */
    public Double[] getCurrentLocations() {
        gps = new GPSTracker(HomeActivity.this);
        Double[] locations;
        // A new GPSTracker is made on each call, so the result reflects the tracker's state right
        // now.
        if (gps.canGetLocation()) {
            AppGlobal.setCurrentLocation(HomeActivity.this, gps.getLatitude(), gps.getLongitude());
            locations = new Double[]{gps.getLatitude(), gps.getLongitude()};

        } else
            locations = new Double[]{0.0, 0.0};

        return locations;
    }

    /**
     * Creates a new tracker and stores the current location when it is available.
     */
    public boolean isLocationOn() {
        gps = new GPSTracker(HomeActivity.this);

        if (gps.canGetLocation()) {
            AppGlobal.setCurrentLocation(HomeActivity.this, gps.getLatitude(), gps.getLongitude());

            return true;
        } else
            return false;

    }

    /**
     * Tells whether a "lat,lng" string lies within the distance limit set in preferences. It
     * returns false when no location is available, the latitude part is empty, parsing fails or
     * the coordinate pair is incomplete.
     */
    public boolean isLocationOn(String geolocation) {
        // The two branches do the same check; the second only creates a tracker first when none
        // exists.
        if (gps != null) {
            if (gps.canGetLocation()) {
                // preference is in miles, distance in meters
                int distance_limit = (int) (1609.34f * AppGlobal.getIntegerPreference(HomeActivity.this, "PREF_LYF_DISTANCE"));
                // The limit is the preference in miles times 1609.34, cast to whole meters; a
                // preference of 5 gives 8046 m.
                String[] latlng = geolocation.split(",");
                // An empty string before the comma skips the check and ends at the final return
                // false.
                if (latlng[0].length() > 0) {
                    try {
                        float[] result = new float[3];
                        // distanceBetween writes the distance in meters into result[0]; a point
                        // exactly at the limit counts as too far.
                        Location.distanceBetween(gps.getLatitude(), gps.getLongitude(), Double.valueOf(latlng[0]), Double.valueOf(latlng[1]), result);
                        float distance = result[0];
                        if (distance < distance_limit) {
                            return true;
                        } else
                            return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                }
            } else
                return false;

        } else {
            // Without a tracker a new one is made, and the same distance test follows.
            gps = new GPSTracker(HomeActivity.this);
            if (gps.canGetLocation()) {

                int distance_limit = (int) (1609.34f * AppGlobal.getIntegerPreference(HomeActivity.this, "PREF_LYF_DISTANCE"));
                String[] latlng = geolocation.split(",");
                if (latlng[0].length() > 0) {
                    try {
                        float[] result = new float[3];
                        Location.distanceBetween(gps.getLatitude(), gps.getLongitude(), Double.valueOf(latlng[0]), Double.valueOf(latlng[1]), result);
                        float distance = result[0];
                        if (distance < distance_limit) {
                            return true;
                        } else
                            return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                }
            } else
                return false;
        }

        // Reached only when the latitude part is empty.
        return false;
    }

    /**
     * Set when a camera or audio permission is granted, so onResume can continue opening the
     * camera; onResume always resets it.
     */
    private boolean mReturningWithResult = false;

    /**
     * Builds the tag the FragmentPagerAdapter gives the fragment at the given index.
     *
     * @param viewId
     * @param index
     * @return
     */
    private String makeFragmentName(int viewId, int index) {
        // FragmentPagerAdapter tags its fragments in this form when getItemId keeps its default,
        // which returns the position.
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * The login and socket checks are skipped while the camera is open.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (lyfeCameraFragment == null) {
            // A missing "isLogin" preference signs the user out.
            if (AppGlobal.getBooleanPreference(HomeActivity.this, "isLogin")) {

                try {

                    // Any state other than a connected client shows the spinner.
                    if (AppConstants.socketIOClient != null) {
                        if (AppConstants.socketIOClient.isConnected()) {
                            startSocketAniamation(false);
                        } else {
                            startSocketAniamation(true);
                        }
                    } else {
                        startSocketAniamation(true);
                    }

                } catch (Exception ex) {
                }

                // isOnCreate is false once onCreate has run, so this check and the pause check
                // below decide when the inbox is refreshed.
                if (!isOnCreate) {
                    if (isOnPause) {
                        // After coming back from the background, the Hub list is refreshed after a
                        // 500 ms delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Fragment fragment = getCurrentFragment(2);
                                if (fragment instanceof HomeFragment) {
                                    ((HomeFragment) fragment).refreshInboxList();
                                }
                            }
                        }, 500);
                    }

                }
                isOnPause = false;
            } else {
                Signout(false);
            }

        }

        // Continues the permission chain that started in OpenLyfeCamera.
        if (mReturningWithResult) {
            OpenLyfeCamera();
        }
        // Reset the boolean flag back to false for next time.
        mReturningWithResult = false;

    }

    /**
     * Marks the pause so the next onResume refreshes the inbox.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the same seven receivers registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(on_socket_connected);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(on_socket_disconnected);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(on_socket_connecting);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(Keyfriendsloaded);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(OnProfilepicChanged);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(DownlodComplete);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNewLyfeReceived);

        // Closes the Realm opened in onCreate; the check prevents closing it twice.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

    }

    /**
     * Returns the fragment at the given position of the viewpager.
     *
     * @param position
     * @return
     */
    public Fragment getCurrentFragment(int position) {
        // Returns null when the page fragment has not been created yet, so callers that cast and
        // call it without a check depend on the page existing.
        return this.getSupportFragmentManager().findFragmentByTag(makeFragmentName(viewPager.getId(), position));
    }

    /**
     * true shows the spinner in place of the Hub tab's icon and label; false hides it and puts
     * back the Hub icon and label for the current state. Exceptions are swallowed, for example if
     * the views are not built yet.
     */
    public void startSocketAniamation(boolean status) {
        try {
            // Clearing the icon and text leaves only the rotating dots visible on the Hub tab.
            if (status) {
                layout_socket_animation.setVisibility(View.VISIBLE);
                getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                getTabAt(TAB_LYFE_CAPTURE).setText("");
                layout_socket_animation.startAnimation(animationRotateCenter);
                round1.startAnimation(socket_zoom_out);
                round2.startAnimation(socket_zoom_in);
            } else {

                // With the inbox open, the Hub tab goes back to the "Camera" label and icon;
                // otherwise it shows "Hub" with the icon matching the selected tab's palette.
                if (isInboxOpen) {
                    getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d6, 0, 0);
                    getTabAt(TAB_LYFE_CAPTURE).setText(str[5]);
                } else {
                    getTabAt(TAB_LYFE_CAPTURE).setText(str[2]);
                    switch (tabLayout.getSelectedTabPosition()) {
                        case TAB_GLOBAL:
                            getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a3, 0, 0);
                            break;
                        case TAB_LYFE:
                            getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a3, 0, 0);
                            break;
                        case TAB_FRIENDS:
                            getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d3, 0, 0);
                            break;
                        case TAB_SETTINGS:
                            getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b3, 0, 0);
                            break;
                        default:
                            getTabAt(TAB_LYFE_CAPTURE).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d3, 0, 0);
                            break;
                    }
                }
                // Hiding alone does not stop running animations, so they are cleared on the
                // container and both dots.
                layout_socket_animation.setVisibility(View.GONE);
                layout_socket_animation.setAnimation(null);
                round1.setAnimation(null);
                round2.setAnimation(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both pages are checked with instanceof, which also skips a page that does not exist yet.
     */
    public void RefreshMyLyfs() {
        Fragment fragment = getCurrentFragment(3);
        if (fragment instanceof ContactFragmnets) {

            ((ContactFragmnets) fragment).CheckforuserLyf();
        }

        Fragment fragment2 = getCurrentFragment(2);
        if (fragment2 instanceof HomeFragment) {
            ((HomeFragment) fragment2).chekForLyfeUpload();
        }

    }

    /**
     * Reloads the block/hide list before the Lyfe and friend lists are told to refresh.
     */
    public void RefreshLyfeList() {
        RefreshUsers();

        // Listeners for "OnRefreshLyf" and "onRefreshFriendslist" are registered elsewhere; this
        // method only sends the broadcasts.
        Intent in = new Intent("OnRefreshLyf");
        LocalBroadcastManager.getInstance(this).sendBroadcast(in);

        Intent i = new Intent("onRefreshFriendslist");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

        Fragment fragment2 = getCurrentFragment(2);
        if (fragment2 instanceof HomeFragment) {
            ((HomeFragment) fragment2).refreshInboxList();
        }
    }

    /**
     * After a contact is deleted, filters and Lyfe lists are refreshed and the contact is removed
     * from the Hub page.
     */
    public void onDeleteUser(Contact contact) {

        RefreshUsers();
        Intent in = new Intent("OnRefreshLyf");
        LocalBroadcastManager.getInstance(this).sendBroadcast(in);
        Fragment fragment2 = getCurrentFragment(2);
        if (fragment2 instanceof HomeFragment) {
            ((HomeFragment) fragment2).removeUser(contact);
        }
    }

    /**
     * arr_users is cleared first, so if loading fails it stays empty.
     */
    public void RefreshUsers() {
        arr_users.clear();
        try {
            // The field is replaced by the returned list, not filled, so other code holding the
            // old list keeps a list that is now empty.
            arr_users = (new ContactDBM(realm).getBlockHideUsers());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Dialog asking the user to rate the app

    private void ShowDialogue() {
        // The dialog cannot be cancelled, so it only closes through its three buttons.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogue_rate_wisper);
        dialog.setCancelable(false);


        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        TextView tv_rate_now = (TextView) dialog.findViewById(R.id.tv_rate_now);
        TextView tv_remind_me_later = (TextView) dialog.findViewById(R.id.tv_remind_me_later);
        TextView tv_no_thanks = (TextView) dialog.findViewById(R.id.tv_no_thanks);

        tv_message.setTypeface(font_calibri);
        tv_rate_now.setTypeface(font_calibri);
        tv_remind_me_later.setTypeface(font_calibri);
        tv_no_thanks.setTypeface(font_calibri);


        tv_rate_now.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // package name of the app
                try {
                    // Opens the store app for this package; if no app handles market: links, the
                    // browser is used instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.dismiss();
            }
        });

        // "Remind me later" only closes the dialog; onCreate has already reset the counter to 0,
        // so the dialog comes back after another 11 launches.
        tv_remind_me_later.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_no_thanks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
                // 11 sets the counter past the value onCreate checks for.
                preferences.edit().putInt("RateDialogueCount", 11).apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Parses the notification JSON. A messageId of 1 or 2 asks the user to confirm a friend
     * request to "userName"; any other id, or bad JSON, does nothing.
     */
    private void CheckNewFbJoinee(String string_json) {

        try {
            final JSONObject jsonObject = new JSONObject(string_json);
            if (jsonObject.has("messageId")) {
                // Id 1 puts the target into a RequestedUsersData list and emits "request_fb_user";
                // id 2 sets the target fields directly and emits "request_user".
                if (jsonObject.getInt("messageId") == 1) {
                    AppGlobal.getConfirmDialog(HomeActivity.this, "Friend Request", String.format("do you want to send request to %s?", jsonObject.getString("userName")), "Yes", "No", false, new AlertButtonsClickListener() {
                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int id) {


                            // Built only when the user confirms; uses the signed-in user as
                            // sender.
                            WsRequestData data = new WsRequestData();
                            WsRequestData.RequestedUsersData requestedUsersData = data.new RequestedUsersData();
                            try {
                                requestedUsersData.setRequestedUserId(jsonObject.optString("request_id"));
                                requestedUsersData.setRequestedUserName(jsonObject.getString("userName"));
                                data.getRequestDic().add(requestedUsersData);
                                data.setSenderId(user.getId());
                                data.setSenderUsername(user.getUser_name());
                                data.setRelation_status("4");
                                data.setRelation_status("3");

                                JSONArray args = new JSONArray();
                                // The Gson form of the request is wrapped as the single element of
                                // the socket argument array.
                                args.put(0, new JSONObject(new Gson().toJson(data)));
                                AppConstants.isRequestfromSearch = false;
                                getSocketIoClient().emit("request_fb_user", args);
                                // The stored notification is removed only after the emit, so a
                                // refused or failed request leaves it in place.
                                AppGlobal.removePreference(HomeActivity.this, "NOTIFICATION_DATA");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void NegativeButtonsClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                } else if (jsonObject.getInt("messageId") == 2) {
                    // Same confirmation as above but for messageId 2.
                    AppGlobal.getConfirmDialog(HomeActivity.this, "Friend Request", String.format("do you want to send request to %s?", jsonObject.getString("userName")), "Yes", "No", false, new AlertButtonsClickListener() {
                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int id) {
                            WsRequestData data = new WsRequestData();
                            try {
                                data.setRequestedUserId(jsonObject.optString("request_id"));
                                data.setRequestedUserName(jsonObject.getString("userName"));
                                data.setSenderId(user.getId());
                                data.setSenderUsername(user.getUser_name());
                                data.setRelation_status("4");
                                data.setRelation_status("3");
                                JSONArray args = new JSONArray();
                                args.put(0, new JSONObject(new Gson().toJson(data)));
                                AppConstants.isRequestfromSearch = false;
                                getSocketIoClient().emit("request_user", args);
                                AppGlobal.removePreference(HomeActivity.this, "NOTIFICATION_DATA");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void NegativeButtonsClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The redirect methods below only move the pager, then call into the target page.
     */
    public void RedirectTOLiveLyfe() {

        viewPager.setCurrentItem(0);
    }

    /**
     * The Hub fragment must exist, since it is cast and called straight away.
     */
    public void RedirectTOInbox() {
        viewPager.setCurrentItem(2);
        ((HomeFragment) getCurrentFragment(2)).chekForLyfeUpload();
    }

    /**
     * Opens the More page and selects its first inner tab.
     */
    public void redirectToAddFriends() {
        viewPager.setCurrentItem(4);
        ((SettingsFragment) getCurrentFragment(4)).SelectTab(0);
    }

    /**
     * Opens the Lyfe page and asks it to show its live section.
     */
    public void RedirectTOPrivateLyfe() {

        viewPager.setCurrentItem(1);
        ((LyfeFragments) getCurrentFragment(1)).RedirectTOLiveLyfe();
    }

    /**
     * Tab views consume their own clicks, so paging happens here. The Hub tab opens the camera
     * while the inbox is open; every other tap moves the pager to the index stored in the tag.
     */
    @Override
    public void onClick(View v) {
        if (Integer.valueOf(v.getTag().toString()) == TAB_LYFE_CAPTURE && isInboxOpen) {

            OpenLyfeCamera();
        } else {
            viewPager.setCurrentItem(Integer.valueOf(v.getTag().toString()));
        }
    }

    /**
     * Highlights the Live tab with the pink background and white text; resetLiveIcon undoes it.
     */
    public void updateLiveIcon() {

        TextView textView_live = getTabAt(TAB_GLOBAL);
        textView_live.setBackgroundColor(getResources().getColor(R.color.wisper_pink));
        textView_live.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.c5, 0, 0);
        textView_live.setTextColor(Color.WHITE);
    }

    /**
     * The Hub highlight is skipped while the inbox is open, since the user is already looking at
     * it.
     */
    public void updateInboxIcon() {
        if (!isInboxOpen) {

            TextView textView = getTabAt(TAB_LYFE_CAPTURE);
            textView.setBackgroundColor(getResources().getColor(R.color.wisper_pink));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.c3, 0, 0);
            textView.setTextColor(Color.WHITE);
            ((HomeFragment) getCurrentFragment(2)).newPinkNotification();

        }
    }

    /**
     * Removes the Live highlight and restores the icon and text color matching the selected tab's
     * palette.
     */
    public void resetLiveIcon() {

        TextView textView_live = getTabAt(TAB_GLOBAL);
        textView_live.setBackgroundColor(Color.TRANSPARENT);
        // Global and Lyfe share one palette, Hub and Contacts another, and More a third.
        switch (tabLayout.getSelectedTabPosition()) {
            case TAB_GLOBAL:
            case TAB_LYFE:
                textView_live.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a5, 0, 0);
                textView_live.setTextColor(getResources().getColor(R.color.tab_green));
                break;
            case TAB_LYFE_CAPTURE:
            case TAB_FRIENDS:
                textView_live.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d5, 0, 0);
                textView_live.setTextColor(getResources().getColor(R.color.tab_blue));
                break;
            case TAB_SETTINGS:
                textView_live.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b5, 0, 0);
                textView_live.setTextColor(getResources().getColor(R.color.tab_gray));
                break;
            default:
                break;
        }

    }

    /**
     * Removes the Hub highlight using the same palette grouping as resetLiveIcon.
     */
    public void resetInboxIcon() {

        TextView textView = getTabAt(TAB_LYFE_CAPTURE);
        textView.setBackgroundColor(Color.TRANSPARENT);
        switch (tabLayout.getSelectedTabPosition()) {
            case TAB_GLOBAL:
            case TAB_LYFE:
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.a3, 0, 0);
                textView.setTextColor(getResources().getColor(R.color.tab_green));
                break;
            case TAB_LYFE_CAPTURE:
            case TAB_FRIENDS:
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.d3, 0, 0);
                textView.setTextColor(getResources().getColor(R.color.tab_blue));
                break;
            case TAB_SETTINGS:
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.b3, 0, 0);
                textView.setTextColor(getResources().getColor(R.color.tab_gray));
                break;
            default:
                break;
        }

    }

    /**
     * Updates the Contacts page and tells the Lyfe lists to reload; any error is only logged.
     */
    public void updateProfilePic() {
        try {
            ((ContactFragmnets) getCurrentFragment(3)).updateProfilePic();
            Intent in = new Intent("OnRefreshLyf");
            LocalBroadcastManager.getInstance(this).sendBroadcast(in);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accuracy changes are not used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Sensor events reach the camera fragment only while it is open.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lyfeCameraFragment != null) {
            lyfeCameraFragment.onSensorChanged(event);
        }
    }

    // Stores the welcome messages from the crew account in the local inbox
    private class initCrewMessages extends AsyncTask<Void, Integer, Void> {

        /**
         * Runs on a background thread and therefore opens its own Realm instead of using the
         * activity's. One text message is stored per entry of the welcome string array, each sent
         * from the crew id to the current user.
         */
        @Override
        protected Void doInBackground(Void... params) {
            Realm realm = AppGlobal.getWisperDB(HomeActivity.this);
            try {
                // Each index i gives the unique id "CREW_" + i, so the ids stay stable across
                // runs.
                String[] arr = getResources().getStringArray(R.array.WelComeMsges);
                for (int i = 0; i < arr.length; i++) {

                    WsRequestData data = new WsRequestData();
                    data.setDeliverStatus(1);
                    data.setCreated_date("" + AppGlobal.getCurrentDate());
                    data.setIsGroup("NO");
                    data.setMsgType(AppConstants.MessageType.MSG_Text);
                    data.setReceiverID(user.getId());
                    data.setReceiver_wisperid(user.getUser_name());
                    data.setSenderId(AppConstants.keyWisperCREWMSG);
                    data.setSender_wisperid("wisper crew");
                    data.setSenderContId("0");
                    data.setReceiverContId("0");
                    data.setTextMessage(arr[i]);
                    data.setUniqueID("CREW_" + i);

                    // ChatHelper saves the chat; it is then marked Downloaded in a separate
                    // transaction.
                    ChatHelper helper = new ChatHelper(realm, 0, data);
                    Chat chat = helper.SaveSenderChat(data.getReceiverID());
                    realm.beginTransaction();
                    chat.setMedia_status("Downloaded");
                    realm.commitTransaction();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {

                // The thread's own Realm is closed in finally, whether or not saving failed.
                realm.close();
            }
            return null;
        }

        /**
         * Back on the UI thread, the Hub list is refreshed so the new messages appear.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                Fragment fragment2 = getCurrentFragment(2);
                if (fragment2 instanceof HomeFragment) {
                    ((HomeFragment) fragment2).refreshInboxList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
