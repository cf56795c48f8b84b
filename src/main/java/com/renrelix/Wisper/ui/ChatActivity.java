/*
 * Runs the chat screen for one contact with a built-in camera and photo/video editor: a
 * ChatFragment in content_frame shows the messages, while this activity owns the camera,
 * recording, capture cropping, paint, text and sticker overlays, filter swipes, the socket-status
 * header and accelerometer-driven control rotation. onCreate binds views through setViews, stores
 * the contact id, attaches the fragment and, 500 ms later, starts a gallery-blur task and a
 * bandwidth download. A capture flows from OnRecordTouch to jpegCallback, SaveImageTask and
 * onPostExecute, then to the editor or straight to sending. cameraIdentifier and cameraIndex
 * choose the preview container and lens. onResume and onPause pair setup with teardown.
 */
package com.renrelix.Wisper.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.connectionclass.ConnectionClassManager;
import com.renrelix.Wisper.connectionclass.ConnectionQuality;
import com.renrelix.Wisper.connectionclass.DeviceBandwidthSampler;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.MessagesData;
import com.renrelix.Wisper.image_filter.ImageBlurGLSurfaceView;
import com.renrelix.Wisper.image_filter.filters.Rotation;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.multitouch.StickerManageView;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.ChatDBM;
import com.renrelix.Wisper.ui.fragment.ChatFragment;
import com.renrelix.Wisper.ui.fragment.HomeFragment;
import com.renrelix.Wisper.ui.fragment.LyfePaintFragment;
import com.renrelix.Wisper.ui.fragment.LyfeTextFragment;
import com.renrelix.Wisper.ui.fragment.emojis.Emojis_Fragment;
import com.renrelix.Wisper.videffect.DeuteranopiaEffect;
import com.renrelix.Wisper.videffect.GreyScaleEffect;
import com.renrelix.Wisper.videffect.NoEffect;
import com.renrelix.Wisper.videffect.ProtanopiaEffect;
import com.renrelix.Wisper.videffect.SepiaEffect;
import com.renrelix.Wisper.videffect.SharpenEffect;
import com.renrelix.Wisper.videffect.view.VideoSurfaceView;
import com.renrelix.Wisper.views.BigProgressButton;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.views.CameraPreviewScannerChat;
import com.renrelix.Wisper.views.CustomEditText;
import com.renrelix.Wisper.views.DeviceRelativeLayout;
import com.renrelix.Wisper.views.OuterLayout;

import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Most fields are public and are looked up in setViews, so any handler that touches a view depends
 * on setViews having run in onCreate first; the activity itself is the listener for clicks, the
 * accelerometer, sticker gestures and permission results.
 */
public class ChatActivity extends SocketBaseActivity implements View.OnClickListener, SensorEventListener, onStickerTouch, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Font choices cycled by onSwipeRight through the index field; entry 0 is not loaded as an
     * asset but clears the overlay typeface, and the other four are loaded by name from the assets
     * style folder.
     */
    private final String[] fonts = new String[]{"default", "BranchingMouse_Becker.ttf", "Evil_Dead.ttf", "Hancock.ttf", "Hawaii_Lover.ttf"};
    /**
     * Sticker layer for the editor; setViews moves it out of layout_lyfe into layout_rotating and
     * sizes it to the device, so it turns together with the rotating layer in
     * onConfigurationChanged.
     */
    public StickerManageView lyfe_stickers;
    public Button queen_button;
    public FrameLayout fragment_container_audio, fragment_container_emoji;
    public FragmentManager fragmentmaneger;
    public RelativeLayout layout_invisible;
    public FrameLayout layout_editing_controls;
    public TextView txtUsername, txtLastseen;
    public CameraPreviewScannerChat cameraPreview;
    public ImageButton img_camera_flip;
    /**
     * Set true by startRecording only once MediaRecorder.start succeeds, and cleared by
     * OnRecordTouch when the press ends or drags away, so it tells the touch handler whether there
     * is a recording to stop or cancel.
     */
    public boolean isRecording = false;
    public CustomEditText edt_message;
    /**
     * maximizeView and minimizeView animate the camera layout when this equals 2 and the gallery
     * frame for any other value.
     */
    public int CHAT_STATE;
    public InputMethodManager inputMethodManager;
    public ChatFragment chatFragment;
    //camera
    public Camera camera;
    public LinearLayout layout_camera_control;
    public RelativeLayout layout_camera;
    public ImageButton btn_minimize;
    /**
     * When isBackpressed is true, Back finishes the activity with result 2008; when false, Back
     * asks chatFragment.CloseChatControl to close the open panel. Opening a panel sets it false,
     * while closing the camera layouts or leaving for the profile sets it true. isSaved is reset
     * to false whenever the edited content changes.
     */
    public boolean isBackpressed = false, isSaved;
    public Realm realm;
    // 0 for the full camera, 2 and 3 for the back and front steps of the dual camera
    public int cameraIdentifier;
    public ImageButton btn_paint, btn_text;
    public FrameLayout content_frame_gallery;
    public OuterLayout mOuterLayout;
    public LinearLayout layout_bottom;
    public TextView tv_message;
    private LinearLayout layout_save_control;
    public ImageButton btn_stickers;
    private LinearLayout layout_userinfo;
    public ImageButton btn_save, btn_done, btn_close;
    public ImageView img_long_press;
    public LyfePaintFragment paintFragment;
    public LyfeTextFragment textFragment;
    public FrameLayout layout_paint_container, layout_text_container;
    public RelativeLayout layout_lyfe, layout_long_press;
    public TextView tv_unread_message_count;
    /**
     * 0 for the back camera and 1 for the front; openBackFacingCamera and openFrontFacingCamera
     * set it as they open, and the capture, recording and pause paths read it to choose mirroring,
     * orientation hints and which preview view to remove.
     */
    public int cameraIndex = 0;
    public BigProgressButton progressbar_long_press;
    public VideoView videoView_long_press;
    public VideoSurfaceView video_view;
    /**
     * Collapsed height in pixels of the camera and gallery panels: LoadGalleryFragment gives the
     * gallery frame this height, and the maximize and minimize animators run between it and
     * device_height.
     */
    public int keyboardHeight = 365;
    public ImageBlurGLSurfaceView cameraImagePreview;
    private ConnectionClassManager mConnectionClassManager;
    private ImageView img_nav_eye;
    private FrameLayout frame_stickers;
    private RelativeLayout layout_socket_animation;
    private ImageView round1, round2;
    private Animation socket_zoom_out, socket_zoom_in;
    private Animation animationRotateCenter;
    private LinearLayout layout_animation;
    private FrameLayout cameraPreviewFrame;
    /**
     * Blurred copy of the newest gallery photo, written by CreateBlurBitmap on a background thread
     * and shown in the first dual-camera pane by OpenDualCamera; it is still null if the task has
     * not finished or found no readable image.
     */
    private Bitmap bitmapBlur = null;
    private boolean isNameShowing = false;
    /**
     * Guards against a second takePicture in the same press: the release branch of OnRecordTouch
     * only captures while it is false, and both that branch and jpegCallback set it.
     */
    private boolean isCaptured = false;
    /**
     * Position in fonts for the text overlay, advanced by onSwipeRight and wrapped from 5 back to
     * 0.
     */
    private int index;
    /**
     * One button both records and snaps: a press restarts chatFragment.Timer, a release after more
     * than 1500 ms with a recording running stops and keeps the clip, and a shorter release
     * cancels any recording and, if the finger is still over the button, takes a photo. For
     * example, holding 2 s while recording keeps the clip, while a 300 ms tap inside the button
     * calls camera.takePicture. Returning false lets the button's own touch handling run as well.
     */
    private View.OnTouchListener OnRecordTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isCaptured = false;
                        // Bounds in the parent's coordinates; event.getX and getY are relative to
                        // the button, so the later containment checks add the button's left and
                        // top first.
                        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        Action_up = false;
                        down = System.currentTimeMillis();
                        // Cancelling before starting restarts the timer from zero on every new
                        // press, even if a previous count was still running.
                        chatFragment.Timer.cancel();
                        chatFragment.Timer.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        tv_message.setText(getString(R.string.hold_for_recording));
                        long diff = System.currentTimeMillis() - down;
                        Action_up = true;
                        // 1500 ms separates a hold from a tap; a long release with no recording
                        // running still falls into the tap branch and may take a photo.
                        if (diff > 1500 && isRecording) {
                            chatFragment.stopRecording();
                            isRecording = false;
                        } else {
                            if (!isCaptured) {
                                if (isRecording) {
                                    chatFragment.cancelRecording();
                                    isRecording = false;
                                }
                                isRecording = false;
                                chatFragment.Timer.cancel();
                                // Releasing inside the button counts as a tap and captures;
                                // releasing outside leaves both the recording and the capture
                                // cancelled.
                                if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                                    try {
                                        camera.takePicture(null, null, jpegCallback);
                                        isCaptured = true;
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging off the button more than 200 ms after the press throws away a
                        // running recording; earlier moves are ignored, so a slightly shaky tap
                        // does not cancel.
                        if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            if (System.currentTimeMillis() - down > 200) {
                                if (isRecording) {
                                    chatFragment.cancelRecording();
                                    isRecording = false;
                                }
                            }
                        }
                        break;

                }
            } catch (Exception e) {
            }
            return false;
        }
    };
    private Rect rect;
    /**
     * Runs once the camera delivers JPEG bytes: marks the capture done, hides the minimize button
     * and progress bar, stops the hold timer and hands the bytes to SaveImageTask, a plain method,
     * so decoding, rotation and cropping all happen inside this callback rather than on a worker
     * thread.
     */
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera1) {
            isCaptured = true;
            btn_minimize.setVisibility(View.GONE);
            chatFragment.progressBar.setProgress(0);
            chatFragment.progressBar.setVisibility(View.GONE);
            chatFragment.Timer.cancel();
            SaveImageTask(data);
        }
    };
    /**
     * Action_up is true once the record button has been released, and down holds the press time in
     * milliseconds; both are written by OnRecordTouch.
     */
    public boolean Action_up = false;
    public long down;
    private TextView tv_snap_came1, tv_snap_came2;
    private FrameLayout layout_dual_camera_container;
    private FrameLayout back_camera_preview, front_camera_preview;
    private ImageButton btn_record_video;
    public ImageButton img_camera_full;
    public ImageButton img_camera_dual;
    private ImageView pictureView, pictureViewBack;
    private Button btnFlash;
    /**
     * Rotation in degrees for the captured image preview, set by onSensorChanged while the camera
     * controls are hidden and applied in onConfigurationChanged.
     */
    public float degree;
    public MediaRecorder mediaRecorder;
    private DeviceRelativeLayout layout_rotating;
    private View image1, image2, image3;
    private Animation btn_zoom_in1, btn_zoom_in2, btn_zoom_in3, btn_zoom_out1, btn_zoom_out2, btn_zoom_out3;
    private Toast toast;
    private SensorManager mSensorManager;
    /**
     * orientation stores the ExifInterface orientation constant last applied by onSensorChanged,
     * so each branch there only reruns when the device turns to a different side; myorientation
     * stores the last Configuration.orientation, 1 for portrait and 2 for landscape.
     */
    private int orientation, myorientation;
    /**
     * Rotation for the paint layer and the sticker layer, set alongside degree but kept at 0 for
     * the upside-down case, so only the image turns then.
     */
    private float degree_paint;
    private Emojis_Fragment emojisLyfe_Fragment;
    private CameraPreviewScanner mFrontCamPreview, mBackCamPreview;
    /**
     * Follows the system auto-rotate setting: when it is on, the screen may follow the user's
     * orientation (on API 18 and up) and the accelerometer is listened to; when it is off, the
     * screen is locked to portrait and the listener removed. The Handler is created with the
     * activity, so onChange is delivered on the main thread.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                if (Build.VERSION.SDK_INT >= 18) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                }
                mSensorManager.registerListener(ChatActivity.this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_UI);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSensorManager.unregisterListener(ChatActivity.this);
            }

        }
    };
    /**
     * Running display timestamp in milliseconds shared across calls to updateExpirationTIme; 0
     * means not yet started, and once set each later call continues from it unless a later stored
     * display date replaces it.
     */
    private long display_dateIntime = 0;
    /**
     * Latest bandwidth class reported through ConnectionChangedListener; DownloadImage keeps
     * retrying while it is still UNKNOWN.
     */
    public ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    private ConnectionChangedListener mListener;
    private DeviceBandwidthSampler mDeviceBandwidthSampler;
    /**
     * Count of extra bandwidth downloads started by DownloadImage.onPostExecute, capped at 5.
     */
    private int mTries = 0;
    /**
     * On a connected broadcast the status rings stop and the header returns; press-to-reveal on
     * the header is turned off while HomeFragment fills content_frame and turned on otherwise.
     */
    private BroadcastReceiver on_socket_connected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            startSocketAniamation(false);
            Fragment currentFragment = fragmentmaneger.findFragmentById(R.id.content_frame);
            if (currentFragment instanceof HomeFragment) {
                layout_userinfo.setOnTouchListener(null);
            } else {
                layout_userinfo.setOnTouchListener(listener);
            }
        }
    };
    /**
     * Both the disconnected and the connecting broadcasts replace the header with the spinning
     * status rings.
     */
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
     * Set by onLongPressMove while a dragged sticker is over the sticker button, and read by onUp
     * to decide whether to remove that sticker.
     */
    private boolean isOnDelete = false;
    /**
     * Press-and-hold on the header: while the finger is down the name and last-seen show and the
     * chat list is revealed; on release they hide again. Returning true claims the gesture, so the
     * release also arrives here.
     */
    private View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    txtUsername.setVisibility(View.VISIBLE);
                    txtLastseen.setVisibility(View.VISIBLE);
                    img_nav_eye.setVisibility(View.GONE);
                    chatFragment.hideChatList(false);
                    break;
                case MotionEvent.ACTION_UP:
                    txtUsername.setVisibility(View.GONE);
                    txtLastseen.setVisibility(View.GONE);
                    img_nav_eye.setVisibility(View.VISIBLE);
                    chatFragment.hideChatList(true);
                    break;
            }
            return true;
        }
    };
    /**
     * Greys an image button while pressed and clears the tint on release or when the finger slides
     * off; it keeps its own rect, so the record button's bounds are untouched. Returning false
     * leaves the click to the button itself.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        private Rect rect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((ImageButton) v).setColorFilter(Color.rgb(127, 127, 127));
                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((ImageButton) v).setColorFilter(null);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    ((ImageButton) v).setColorFilter(null);
                }
            }
            return false;
        }
    };

    /**
     * Startup order matters: the Realm and sensor manager exist before setViews, the contact id is
     * stored before the chat fragment is attached, and the fragment is only created on a fresh
     * start, so a restored activity reuses the one the FragmentManager recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_home);
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
        mListener = new ConnectionChangedListener();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        realm = AppGlobal.getWisperDB(this);
        // Auto-refresh lets queries run later on this thread see writes committed elsewhere.
        realm.setAutoRefresh(true);
        // Placeholder toast, so the filter swipe handlers can cancel the previous toast without a
        // null check.
        toast = Toast.makeText(this, "None", Toast.LENGTH_LONG);
        AppConstants.isAppExit = false;
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Watches the auto-rotate setting for the life of the activity; the matching unregister is
        // in onDestroy.
        this.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
        AppConstants.isConversionOn = true;
        setViews();
        AppConstants.SenderId = getIntent().getExtras().getInt("CONTACT_ID");
        fragmentmaneger = getSupportFragmentManager();
        // A fresh start attaches a new ChatFragment; after recreation the restored one is looked
        // up instead, so two chat fragments are not stacked in content_frame.
        if (savedInstanceState == null) {
            chatFragment = new ChatFragment();
            fragmentmaneger.beginTransaction().replace(R.id.content_frame, chatFragment).commit();
        } else {
            chatFragment = (ChatFragment) fragmentmaneger.findFragmentById(R.id.content_frame);
        }
        // Posted to run 500 ms after onCreate has returned, rather than during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // From API 11 a plain execute would queue the two tasks one after another, so the
                // thread pool is named to let both run at once; older releases run execute in
                // parallel anyway.
                if (Build.VERSION.SDK_INT >= 11) {
                    // will run in parallel
                    new CreateBlurBitmap().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    //for testing connection speed
                    new DownloadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, WSConstants.WS_ROOT + "upload/Video/video00.mp4");

                } else {
                    new CreateBlurBitmap().execute();
                    //for testing connection speed
                    new DownloadImage().execute(WSConstants.WS_ROOT + "upload/Video/video00.mp4");
                }
            }
        }, 500);
    }

    /**
     * Hides the audio and emoji containers and the camera chrome, locks portrait and, if the
     * camera layout was showing, also clears the edits: dual-camera pictures, paint strokes,
     * stickers, the image preview, the text overlay and a playing filtered video.
     */
    public void CloseChatControlWindow() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fragment_container_audio.setVisibility(View.GONE);
        fragment_container_emoji.setVisibility(View.GONE);
        layout_invisible.setVisibility(View.GONE);
        tv_message.setVisibility(View.GONE);
        btn_minimize.setVisibility(View.GONE);
        if (layout_camera.getVisibility() == View.VISIBLE) {
            layout_dual_camera_container.setVisibility(View.GONE);
            layout_editing_controls.setVisibility(View.GONE);
            layout_camera_control.setVisibility(View.GONE);
            layout_camera.setVisibility(View.GONE);
            // Dual-camera pictures exist only when cameraIdentifier is 2 or 3.
            if (cameraIdentifier > 1) {
                pictureView.setImageBitmap(null);
                pictureViewBack.setImageBitmap(null);
            }
            paintFragment.dv.undoAll();
            layout_paint_container.setVisibility(View.GONE);
            layout_text_container.setVisibility(View.GONE);
            lyfe_stickers.removeAllImages();
            cameraImagePreview.setImageBitmap(null);
            cameraImagePreview.setVisibility(View.INVISIBLE);
            textFragment.txt_overlay.setText("");
            textFragment.txt_overlay.setVisibility(View.INVISIBLE);
            btnFlash.setVisibility(View.VISIBLE);
            if (video_view.getVisibility() == View.VISIBLE) {
                video_view.getMediaPlayer().stop();
                video_view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Unregisters the auto-rotate observer registered in onCreate and closes the Realm opened
     * there, after super has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(rotationObserver);
        realm.close();
    }

    /**
     * Clears the edited image, stickers, text and strokes, returns to the full camera and 400 ms
     * later collapses it back to keyboard height with minimizeView.
     */
    public void onDoneClick() {
        cameraImagePreview.setImageBitmap(null);
        lyfe_stickers.removeAllImages();
        lyfe_stickers.setVisibility(View.GONE);
        textFragment.txt_overlay.setText("");
        textFragment.txt_overlay.setVisibility(View.INVISIBLE);
        paintFragment.dv.undoAll();
        layout_camera_control.setVisibility(View.VISIBLE);
        video_view.setVisibility(View.INVISIBLE);
        OpenFullCamera(null);
        img_camera_dual.setVisibility(View.GONE);
        btn_minimize.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                minimizeView(null);
            }
        }, 400);

    }

    /**
     * Returns from the camera to typing: re-enables and focuses the message box, forces the soft
     * keyboard, resets the chat fragment's buttons with the keyboard one selected, and hides the
     * camera, emoji and audio panels. isBackpressed goes false, so the next Back closes the
     * keyboard panel through CloseChatControl.
     */
    public void LoadbackLayout() {
        edt_message.setEnabled(true);
        edt_message.setFocusable(true);
        edt_message.setFocusableInTouchMode(true);
        edt_message.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        inputMethodManager.showSoftInput(edt_message, InputMethodManager.SHOW_FORCED);
        chatFragment.isSet = false;
        chatFragment.setDefaultButtons();
        chatFragment.btn_keyboard.setSelected(true);
        chatFragment.setVisibility(true);
        isBackpressed = false;
        layout_camera_control.setVisibility(View.GONE);
        layout_camera.setVisibility(View.GONE);
        queen_button.setEnabled(false);
        fragment_container_emoji.setVisibility(View.GONE);
        fragment_container_audio.setVisibility(View.GONE);
    }

    /**
     * Returns a reduced, blurred copy of the image file: it decodes with inSampleSize 3 to cut
     * memory and passes the result to AppGlobal.fastblur with the given level; CreateBlurBitmap
     * calls it with 70.
     */
    private Bitmap decodeSampledBitmapFromResource(String imagePath, int blurlevel) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        options.inSampleSize = 3;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        return AppGlobal.fastblur(bitmap, blurlevel);
    }

    /**
     * Binds the views the activity uses, applies fonts, wires the touch listeners, prepares the
     * looping long-press video and attaches the paint and text fragments; it must run before any
     * other method here touches a view field.
     */
    private void setViews() {

        tv_snap_came1 = (TextView) findViewById(R.id.tv_snap_came1);
        tv_snap_came2 = (TextView) findViewById(R.id.tv_snap_came2);
        img_nav_eye = (ImageView) findViewById(R.id.img_nav_eye);
        layout_socket_animation = (RelativeLayout) findViewById(R.id.layout_socket_animation);
        round1 = (ImageView) findViewById(R.id.image1);
        round2 = (ImageView) findViewById(R.id.image2);
        queen_button = (Button) findViewById(R.id.queen_button);
        btn_save = (ImageButton) findViewById(R.id.btn_save);
        btn_done = (ImageButton) findViewById(R.id.btn_done);
        btn_close = (ImageButton) findViewById(R.id.btn_close);
        btn_save.setOnTouchListener(onTouchListener);
        btn_done.setOnTouchListener(onTouchListener);
        btn_close.setOnTouchListener(onTouchListener);
        btn_text = (ImageButton) findViewById(R.id.btn_text);
        btn_paint = (ImageButton) findViewById(R.id.btn_brush);
        btn_minimize = (ImageButton) findViewById(R.id.btn_minimize);
        btnFlash = (Button) findViewById(R.id.btnFlash);
        btn_stickers = (ImageButton) findViewById(R.id.btn_stickers);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setTypeface(font_helvatica_std);
        tv_snap_came1.setTypeface(font_helvatica_light);
        tv_snap_came2.setTypeface(font_helvatica_light);
        layout_save_control = (LinearLayout) findViewById(R.id.layout_save_control);
        layout_lyfe = (RelativeLayout) findViewById(R.id.layout_lyfe);
        frame_stickers = (FrameLayout) findViewById(R.id.frame_stickers);
        content_frame_gallery = (FrameLayout) findViewById(R.id.content_frame_gallery);
        lyfe_stickers = (StickerManageView) findViewById(R.id.lyfe_stickers);
        // A view can only have one parent, so the sticker view is removed from layout_lyfe before
        // being added to layout_rotating, then sized to the full device so it covers the rotating
        // layer.
        layout_lyfe.removeView(lyfe_stickers);
        layout_rotating = (DeviceRelativeLayout) findViewById(R.id.layout_rotating);
        layout_rotating.addView(lyfe_stickers);
        lyfe_stickers.getLayoutParams().height = device_height;
        lyfe_stickers.getLayoutParams().width = device_width;
        lyfe_stickers.requestLayout();
        progressbar_long_press = (BigProgressButton) findViewById(R.id.progressbar_long_press);
        layout_long_press = (RelativeLayout) findViewById(R.id.layout_long_press);
        img_long_press = (ImageView) findViewById(R.id.img_long_press);
        videoView_long_press = (VideoView) findViewById(R.id.videoView_long_press);
        videoView_long_press.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks playback errors as handled, so VideoView shows no error
                // dialog of its own.
                return true;
            }
        });
        // The long-press preview loops continuously once prepared.
        videoView_long_press.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        video_view = (VideoSurfaceView) findViewById(R.id.video_view);
        socket_zoom_out = AnimationUtils.loadAnimation(this, R.anim.socket_zoom_out);
        socket_zoom_in = AnimationUtils.loadAnimation(this, R.anim.socket_zoom_in);
        animationRotateCenter = AnimationUtils.loadAnimation(this, R.anim.rotate_center);
        layout_animation = (LinearLayout) findViewById(R.id.layout_animation);
        layout_userinfo = (LinearLayout) findViewById(R.id.layout_userinfo);

        ImageButton btnMenuLeft = (ImageButton) findViewById(R.id.btnMenuLeft);
        btnMenuLeft.setOnClickListener(this);

        ImageButton btn_chat_profile = (ImageButton) findViewById(R.id.btn_chat_profile);
        btn_chat_profile.setOnClickListener(this);

        txtUsername = (TextView) findViewById(R.id.txtUsername);
        txtLastseen = (TextView) findViewById(R.id.txtLastseen);
        txtUsername.setTypeface(font_helvatica_light);
        txtLastseen.setTypeface(font_helvatica_light);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DINPRO-BLACK.OTF");
        tv_unread_message_count = (TextView) findViewById(R.id.tv_unread_message_count);
        tv_unread_message_count.setTypeface(typeface);

        image1 = findViewById(R.id.view1);
        image2 = findViewById(R.id.view2);
        image3 = findViewById(R.id.view3);

        cameraPreviewFrame = (FrameLayout) findViewById(R.id.camera_preview);
        btn_record_video = (ImageButton) findViewById(R.id.btn_record_video);
        layout_camera_control = (LinearLayout) findViewById(R.id.layout_camera_control);
        layout_camera = (RelativeLayout) findViewById(R.id.layout_camera);
        mOuterLayout = (OuterLayout) findViewById(R.id.outer_layout);
        img_camera_dual = (ImageButton) findViewById(R.id.img_camera_dual);
        img_camera_dual.setVisibility(View.GONE);
        img_camera_full = (ImageButton) findViewById(R.id.img_camera_full);
        img_camera_full.setVisibility(View.GONE);
        img_camera_flip = (ImageButton) findViewById(R.id.img_camera_flip);
        layout_dual_camera_container = (FrameLayout) findViewById(R.id.layout_dual_camera_container);
        back_camera_preview = (FrameLayout) findViewById(R.id.back_camera_preview);
        front_camera_preview = (FrameLayout) findViewById(R.id.front_camera_preview);
        layout_dual_camera_container.setVisibility(View.GONE);
        pictureView = (ImageView) findViewById(R.id.pictureView);
        pictureViewBack = (ImageView) findViewById(R.id.pictureViewback);
        cameraImagePreview = (ImageBlurGLSurfaceView) findViewById(R.id.cameraImagePreview);
        layout_paint_container = (FrameLayout) findViewById(R.id.layout_paint_container);
        layout_paint_container.setVisibility(View.GONE);
        layout_text_container = (FrameLayout) findViewById(R.id.layout_text_container);
        layout_text_container.setVisibility(View.GONE);
        layout_editing_controls = (FrameLayout) findViewById(R.id.layout_editing_controls);
        // The paint and text editors live in their own containers, both hidden above; each
        // fragment is added here and later shown or hidden through its container.
        paintFragment = new LyfePaintFragment();
        fragmentmaneger = getSupportFragmentManager();
        fragmentmaneger.beginTransaction().replace(R.id.layout_paint_container, paintFragment, paintFragment.getClass().getSimpleName()).addToBackStack(paintFragment.getClass().getSimpleName()).commit();
        textFragment = new LyfeTextFragment();
        fragmentmaneger = getSupportFragmentManager();
        fragmentmaneger.beginTransaction().replace(R.id.layout_text_container, textFragment, textFragment.getClass().getSimpleName()).addToBackStack(textFragment.getClass().getSimpleName()).commit();
        initAnimation();
        btn_record_video.setOnTouchListener(OnRecordTouch);
    }

    //This is a callback that will get the result after permissions are granted
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only acts on Android M and later. Codes 100 and 105 retry the chat fragment's camera
        // button once the single requested permission is granted; code 103 shows the
        // record_message dialog when the first result is a denial; any other code goes to the base
        // class. An empty result array, as on cancel, does nothing for these three codes.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            switch (requestCode) {

                case 100:
                case 105: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        chatFragment.onbtnCameraclick();
                    }
                }
                break;
                case 103: {
                    if (!(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            AppGlobal.getAlertdiaLog(this, getString(R.string.permission), getString(R.string.record_message), false, new AlertButtonsClickListener() {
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
                    }
                }
                break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Returns the activity itself, so the animation setup can use fragment-style getActivity
     * calls.
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * Builds a three-dot pulse played once per startAnimation: dot 1 grows, then as each grow ends
     * that dot shrinks and the next grows, and when dot 3 has grown the strip hides and the header
     * item hidden by startAnimation returns. The shrink-end listeners for dots 2 and 3 make them
     * invisible.
     */
    private void initAnimation() {
        btn_zoom_in1 = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        btn_zoom_in2 = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        btn_zoom_in3 = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        btn_zoom_out1 = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        btn_zoom_out2 = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        btn_zoom_out3 = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        btn_zoom_in1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image1.startAnimation(btn_zoom_out1);
                image2.startAnimation(btn_zoom_in2);

            }
        });
        btn_zoom_in2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image2.startAnimation(btn_zoom_out2);
                image3.startAnimation(btn_zoom_in3);
            }
        });

        btn_zoom_in3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                image3.startAnimation(btn_zoom_out3);
                layout_animation.setVisibility(View.GONE);
                // isNameShowing records whether startAnimation hid the last-seen text or the eye
                // icon, so the same one comes back.
                if (isNameShowing)
                    txtLastseen.setVisibility(View.VISIBLE);
                else
                    img_nav_eye.setVisibility(View.VISIBLE);
            }
        });

        btn_zoom_out2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image2.setVisibility(View.INVISIBLE);
            }
        });

        btn_zoom_out3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image3.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Counts unread messages from the given friend for the current user with this activity's Realm
     * on the calling thread, so it must be called where that Realm may be used, then updates the
     * badge on the UI thread; a count of 0 or less hides the badge and a positive count shows as a
     * plain integer.
     */
    @SuppressLint("DefaultLocale")
    public void UpdateUnreadMessageCount(String friendWisperid) {
        final int unread_message_count = new ChatDBM(realm).getUnReadMessagesCount(user.getId(), friendWisperid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (unread_message_count > 0) {
                    tv_unread_message_count.setVisibility(View.VISIBLE);
                    tv_unread_message_count.setText(String.format("%d", unread_message_count));
                } else {
                    tv_unread_message_count.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * A returned intent with isForwared set to true, or with any action extra, is passed back to
     * this activity's caller and the screen closes through the Back path with isBackpressed forced
     * true. Result code 9999 leads to sendSignoutRequest(false); the profile screen is started
     * with request code 9999. The keyboard is hidden in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.hasExtra("isForwared")) {
                if (data.getBooleanExtra("isForwared", false)) {
                    setResult(RESULT_OK, data);
                    isBackpressed = true;
                    onBackPressed();
                }
            } else if (data.hasExtra("action")) {
                setResult(RESULT_OK, data);
                isBackpressed = true;
                onBackPressed();
            }
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (resultCode == 9999) {
            sendSignoutRequest(false);
        }
    }

    /**
     * Plays the three-dot pulse unless it is already showing, hiding whichever of the last-seen
     * text or the eye icon is visible and noting which in isNameShowing.
     */
    public void startAnimation() {
        if (layout_animation.getVisibility() != View.VISIBLE) {

            if (txtLastseen.getVisibility() == View.VISIBLE) {
                txtLastseen.setVisibility(View.INVISIBLE);
                isNameShowing = true;
            } else if (img_nav_eye.getVisibility() == View.VISIBLE) {
                img_nav_eye.setVisibility(View.INVISIBLE);
                isNameShowing = false;
            }
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            layout_animation.setVisibility(View.VISIBLE);
            image1.startAnimation(btn_zoom_in1);
        }
    }

    /**
     * true swaps the user info for spinning, zooming status rings; false removes the rings,
     * detaches their animations and brings the user info back.
     */
    private void startSocketAniamation(boolean b) {
        try {

            if (b) {
                layout_userinfo.setVisibility(View.INVISIBLE);
                layout_socket_animation.setVisibility(View.VISIBLE);
                layout_socket_animation.startAnimation(animationRotateCenter);
                round1.startAnimation(socket_zoom_out);
                round2.startAnimation(socket_zoom_in);
            } else {
                layout_socket_animation.setVisibility(View.GONE);
                layout_socket_animation.setAnimation(null);
                round1.setAnimation(null);
                round2.setAnimation(null);
                layout_userinfo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A value of 1 shows name and last seen permanently and turns off press-to-reveal; any other
     * value hides them behind the eye icon and enables press-to-reveal through listener.
     */
    public void updateHeader(int isEyeOn) {
        if (isEyeOn == 1) {

            txtUsername.setVisibility(View.VISIBLE);
            txtLastseen.setVisibility(View.VISIBLE);
            img_nav_eye.setVisibility(View.GONE);
            layout_userinfo.setOnTouchListener(null);
        } else {

            txtUsername.setVisibility(View.GONE);
            txtLastseen.setVisibility(View.GONE);
            img_nav_eye.setVisibility(View.VISIBLE);
            layout_userinfo.setOnTouchListener(listener);
        }
    }

    /**
     * With nothing open, Back returns result 2008 and slides out; otherwise the chat fragment
     * closes its open control instead. onActivityResult and the menu button set isBackpressed
     * first, so their onBackPressed calls finish the activity.
     */
    @Override
    public void onBackPressed() {

        if (isBackpressed) {
            setResult(2008);
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            chatFragment.CloseChatControl();

        }
    }

    /**
     * Gives undisplayed chats from the current contact a display time and an expiry, and inserts
     * timer slot rows between groups. It picks chats with no display date, not deleted, not timer
     * requests and in Downloaded, TapDownload or Delivered state, oldest first. All writes share
     * one Realm transaction, and new slot rows are appended to the fragment's list, which is then
     * sorted by display date and refreshed.
     */
    public void updateExpirationTIme() {
        ArrayList<Chat> result = new ArrayList<Chat>();
        result.addAll(realm.where(Chat.class)
                .isNull("Displayed_date").equalTo("Is_deleted", 0).notEqualTo("Message_type", AppConstants.MessageType.MSG_Timer_Request).equalTo("Chat_user", "" + AppConstants.SenderId).beginGroup()
                .equalTo("Media_status", "Downloaded").or().equalTo("Media_status", "TapDownload").or().equalTo("Media_status", "Delivered")
                .endGroup()
                .findAllSorted("Created_date", Sort.ASCENDING));
        // Latest display date among all of this contact's chats; if it lies after now, numbering
        // continues from it, so new rows sort after those already shown.
        Date date = realm.where(Chat.class)
                .equalTo("Chat_user", "" + AppConstants.SenderId)
                .isNotNull("Displayed_date")
                .maximumDate("Displayed_date");
        // dateIntime stays at the current time and is the base for expiry, while
        // display_dateIntime only orders rows.
        Date dateInLOcal = AppGlobal.getCurrentDate();
        long dateIntime = dateInLOcal.getTime();
        if (date != null && date.after(dateInLOcal)) {
            dateInLOcal = date;
            display_dateIntime = dateInLOcal.getTime();
        }

        // Nothing is written when no chat matches, but the list is still sorted and refreshed
        // below.
        if (result.size() > 0) {
            if (display_dateIntime == 0) {
                display_dateIntime = dateIntime;
            }

            // Worked example with now = T, no future display date and countdowns 1, 1, 5: the
            // first two chats get display times T+1000 and T+2000 and expiry T+60000; the change
            // to 5 adds a slot for the second chat at T+3000; the third chat gets T+4000 and
            // expiry T+300000; being last, it gets its own slot at T+5000. On the first pass
            // prev_slot is the chat itself, so no slot comes before it.
            Chat prev_slot = result.get(0);
            realm.beginTransaction();
            for (int i = 0; i < result.size(); i++) {
                Chat chat = result.get(i);
                if (prev_slot.getCountdown() != chat.getCountdown()) {
                    // add Slot for prev_slot

                    display_dateIntime = display_dateIntime + 1000;
                    Chat slot_chat = AppGlobal.AddChatimerSlotChat(realm, prev_slot, display_dateIntime, AppConstants.MsgItem.SLOT_TIMER);

                    chatFragment.list_chatings.add(ChatDBM.setMessageData(slot_chat, dateInLOcal));

                } else if (chat.getMessage_type() == 2 && chat.getFriends_id() != null) {
                    display_dateIntime = display_dateIntime + 1000;
                    // add Slot for prev_slot in case if Screenshot came in between
                    Chat slot_chat = AppGlobal.AddChatimerSlotChat(realm, prev_slot, display_dateIntime, AppConstants.MsgItem.SLOT_TIMER);
                    chatFragment.list_chatings.add(ChatDBM.setMessageData(slot_chat, dateInLOcal));
                }
                display_dateIntime = display_dateIntime + 1000;
                // Expiry counts countdown minutes from the current time, not from the row's
                // display time, and is only stored when the countdown is non-zero.
                Date exp_date = new Date(chat.getCountdown() * 60000 + dateIntime);
                chat.setDisplayed_date(new Date(display_dateIntime));
                if (chat.getCountdown() != 0)
                    chat.setExpired_date(exp_date);
                // The last matching chat always gets a closing slot one second after its own
                // display time.
                if (i == result.size() - 1) {
                    // add Slot for prev_slot

                    display_dateIntime = display_dateIntime + 1000;
                    Chat slot_chat = AppGlobal.AddChatimerSlotChat(realm, chat, display_dateIntime, AppConstants.MsgItem.SLOT_TIMER);

                    chatFragment.list_chatings.add(ChatDBM.setMessageData(slot_chat, dateInLOcal));
                }
                prev_slot = chat;
            }
            realm.commitTransaction();

        }
        // sort list
        SortArrayList(chatFragment.list_chatings);
        chatFragment.refreshList();
    }

    /**
     * Sorts messages by their chat's display date, oldest first; entries without a chat, or whose
     * dates cannot be compared, count as equal, and Collections.sort keeps equal entries in their
     * existing order.
     */
    private void SortArrayList(ArrayList<MessagesData> arr) {
        Collections.sort(arr, new Comparator<MessagesData>() {
            @Override
            public int compare(MessagesData lhs, MessagesData rhs) {
                if (lhs.chat != null && rhs.chat != null) {
                    try {
                        return lhs.chat.getDisplayed_date().compareTo(rhs.chat.getDisplayed_date());
                    } catch (Exception e) {
                    }
                }
                return 0;
            }

        });
    }

    /**
     * Stops and releases the full-screen camera and removes its preview, clears the captured image
     * and the first dual pane, hides the camera and editing panels and shows the main button
     * again; isBackpressed becomes true, so the next Back leaves the chat. lock runs before
     * release to take the camera back after startRecording unlocked it for MediaRecorder.
     */
    public void closeCameraLayouts() {
        if (camera != null) {
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraPreviewFrame.removeView(cameraPreview);
        }
        tv_message.setVisibility(View.GONE);
        cameraImagePreview.setImageBitmap(null);
        cameraImagePreview.setVisibility(View.INVISIBLE);
        pictureView.setImageBitmap(null);
        pictureView.setVisibility(View.GONE);
        layout_dual_camera_container.setVisibility(View.GONE);
        layout_camera_control.setVisibility(View.GONE);
        layout_editing_controls.setVisibility(View.GONE);
        layout_paint_container.setVisibility(View.GONE);
        layout_text_container.setVisibility(View.GONE);
        queen_button.setVisibility(View.VISIBLE);
        queen_button.setEnabled(true);
        isBackpressed = true;
    }

    /**
     * On each resume the bandwidth listener is re-registered, and if the app is exiting the
     * activity finishes with the exit extra instead. Otherwise the status rings follow the current
     * socket state, the three socket broadcasts are registered (onPause unregisters them), a
     * camera lost in onPause is reopened 300 ms later when its preview was showing, and a paused
     * filtered video restarts.
     */
    @Override
    public void onResume() {
        super.onResume();
        mConnectionClassManager.register(mListener);

        if (!AppConstants.isAppExit) {
            // perform on resume tasks here
            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                startSocketAniamation(false);
            } else {
                startSocketAniamation(true);
            }

            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(on_socket_connected, new IntentFilter("Join Socket"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(on_socket_disconnected, new IntentFilter("KeydisconnectSockect"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(on_socket_connecting, new IntentFilter("KeyconnectingSockect"));
            if (layout_camera != null) {

                if (cameraPreviewFrame.getVisibility() == View.VISIBLE
                        || (cameraIdentifier > 1 && layout_dual_camera_container.getVisibility() == View.VISIBLE
                        && layout_camera_control.getVisibility() == View.VISIBLE)) {
                    if (camera == null) {
                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Full mode reopens the lens cameraIndex names; dual mode goes
                                    // through siwpeCamera, which opens the lens opposite to
                                    // cameraIndex, and since onPause flipped cameraIndex, the same
                                    // lens comes back.
                                    if (cameraIdentifier == 0) {
                                        if (cameraIndex == 1) {
                                            initCamera(openFrontFacingCamera());
                                        } else {
                                            initCamera(openBackFacingCamera());
                                        }
                                    } else {
                                        siwpeCamera(null);
                                    }
                                }
                            }, 300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (video_view.getVisibility() == View.VISIBLE && video_view.getMediaPlayer() != null) {
                    // Only a video in the editor, marked by the visible save controls, resumes
                    // playing.
                    if (layout_save_control.getVisibility() == View.VISIBLE)
                        video_view.getMediaPlayer().start();
                }
            }
            // The accelerometer is registered here only while the camera controls are hidden and
            // auto-rotate is on.
            if (layout_camera_control.getVisibility() != View.VISIBLE) {
                if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                            SensorManager.SENSOR_DELAY_UI);
                }
            }
        } else {
            setResult(RESULT_OK, new Intent().putExtra("EXIT", AppConstants.REQ_EXIT));
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Releases what onResume sets up: receivers, bandwidth listener, the camera and its preview,
     * the keyboard and any playing video. In dual mode cameraIndex is flipped as the preview is
     * removed: with the back camera in step 2, cameraIndex becomes 1 and mBackCamPreview is
     * removed, and onResume's siwpeCamera then sees 1 and reopens the back camera in the same
     * container.
     */
    @Override
    public void onPause() {
        super.onPause();
        mConnectionClassManager.remove(mListener);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(on_socket_connected);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(on_socket_disconnected);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(on_socket_connecting);
        try {
            if (chatFragment != null) {
                chatFragment.hideSoftKeyboard();
                if (camera != null) {
                    camera.release();
                    camera = null;
                    if (cameraIdentifier == 0) {
                        cameraPreviewFrame.removeView(cameraPreview);
                    } else if (cameraIdentifier == 2) {
                        if (cameraIndex == 0) {
                            cameraIndex = 1;
                            back_camera_preview.removeView(mBackCamPreview);
                        } else {
                            cameraIndex = 0;
                            back_camera_preview.removeView(mFrontCamPreview);
                        }
                    } else if (cameraIdentifier == 3) {
                        if (cameraIndex == 0) {
                            cameraIndex = 1;
                            front_camera_preview.removeView(mBackCamPreview);
                        } else {
                            cameraIndex = 0;
                            front_camera_preview.removeView(mFrontCamPreview);
                        }
                    }
                }
                // Removes focus from the message box and hides the keyboard overlay, so it is not
                // left open behind the paused screen.
                if (edt_message.isFocusable()) {
                    edt_message.setFocusable(false);
                    layout_invisible.setVisibility(View.GONE);
                }
            }
            if (video_view.getVisibility() == View.VISIBLE && video_view.getMediaPlayer() != null) {
                if (layout_save_control.getVisibility() == View.VISIBLE)
                    video_view.getMediaPlayer().pause();
            }
            if (videoView_long_press.getVisibility() == View.VISIBLE)
                videoView_long_press.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the sensor listener is removed on every pause, including after a
        // caught exception above.
        mSensorManager.unregisterListener(this);
    }

    /**
     * Both header buttons act at once when no panel is open; otherwise they first close the
     * keyboard, gallery and camera, release the chat fragment's resources and slide layout_bottom
     * down by layout_invisible's height over 250 ms, acting when the slide ends. The profile
     * button starts ChatProfileActivity with request code 9999; the menu button leaves the chat
     * with RESULT_OK.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_chat_profile:
                if (isBackpressed) {
                    startActivityForResult(new Intent(this, ChatProfileActivity.class), 9999);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    AppGlobal.hideKeyboard(this);
                    edt_message.setFocusable(false);
                    chatFragment.removeGalleryFragment();
                    layout_camera.setVisibility(View.GONE);
                    layout_camera_control.setVisibility(View.GONE);
                    tv_message.setVisibility(View.GONE);
                    btn_minimize.setVisibility(View.GONE);
                    chatFragment.releaseResources();
                    isBackpressed = true;
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, layout_invisible.getMeasuredHeight());
                    // Without fill-after the bottom bar snaps back when the slide ends, the same
                    // moment layout_invisible is hidden.
                    translateAnimation.setFillAfter(false);
                    translateAnimation.setDuration(250);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            layout_invisible.setVisibility(View.GONE);
                            isBackpressed = true;
                            chatFragment.setDefaultButtons();
                            chatFragment.setVisibility(true);
                            startActivityForResult(new Intent(ChatActivity.this, ChatProfileActivity.class), 9999);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    layout_bottom.startAnimation(translateAnimation);
                }
                break;
            case R.id.btnMenuLeft:
                if (isBackpressed) {
                    setResult(RESULT_OK);
                    onBackPressed();
                } else {
                    AppGlobal.hideKeyboard(this);
                    edt_message.setFocusable(false);
                    chatFragment.removeGalleryFragment();
                    layout_camera.setVisibility(View.GONE);
                    chatFragment.releaseResources();
                    isBackpressed = true;
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, layout_invisible.getMeasuredHeight());
                    translateAnimation.setFillAfter(false);
                    translateAnimation.setDuration(250);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            layout_invisible.setVisibility(View.GONE);
                            isBackpressed = true;
                            setResult(RESULT_OK);
                            onBackPressed();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    layout_bottom.startAnimation(translateAnimation);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the chosen sticker and then calls onStickerClick, which, with the picker fragment
     * present, closes it and restores the edit controls.
     */
    public void addStickerToLyfe(Drawable drawable) {

        lyfe_stickers.addImages(this, drawable);
        onStickerClick();
    }

    /**
     * Turns the text view into a bitmap sticker placed at the layer's origin, first calling
     * removeDrawablse on the sticker layer when the text is blank; the snapshot comes from the
     * view's drawing cache.
     */
    public void addTextDrawables(TextView tv, int fontwidth) {
        if (tv.getText().toString().trim().length() == 0) {
            lyfe_stickers.removeDrawablse();
        }
        tv.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(tv.getDrawingCache());
        Drawable d = new BitmapDrawable(getResources(), bmp);

        isSaved = false;
        lyfe_stickers.addImages(this, d, 0, 0);
    }

    /**
     * Toggles the sticker picker in frame_stickers. When it is open, it is removed and the paint,
     * text and save controls return; when closed, a picker is created with argument 1, the other
     * controls hide and isBackpressed goes false, so Back closes the picker first.
     */
    public void onStickerClick() {
        Fragment cfragment = fragmentmaneger.findFragmentById(R.id.frame_stickers);
        if (cfragment != null) {
            fragmentmaneger.beginTransaction().remove(emojisLyfe_Fragment).commit();
            emojisLyfe_Fragment = null;
            frame_stickers.removeAllViews();
            frame_stickers.setVisibility(View.GONE);
            btn_paint.setVisibility(View.VISIBLE);
            btn_text.setVisibility(View.VISIBLE);
            layout_save_control.setVisibility(View.VISIBLE);
            lyfe_stickers.setVisibility(View.VISIBLE);
        } else {
            emojisLyfe_Fragment = Emojis_Fragment.newInstance(1);
            fragmentmaneger.beginTransaction().replace(R.id.frame_stickers, emojisLyfe_Fragment).commit();
            frame_stickers.setVisibility(View.VISIBLE);
            btn_paint.setVisibility(View.GONE);
            btn_text.setVisibility(View.GONE);
            layout_save_control.setVisibility(View.INVISIBLE);
            lyfe_stickers.setVisibility(View.VISIBLE);
            isBackpressed = false;
        }

    }

    /**
     * Grows the panel from keyboardHeight to the full device height over 400 ms, setting the
     * height on each animation frame; with keyboardHeight 365 and a 1920-pixel screen the height
     * runs 365 to 1920. With CHAT_STATE 2 the camera preview is stopped and flagged moving while
     * resizing, then restarted with the dual and minimize buttons shown at the end; otherwise the
     * gallery frame grows and only the minimize button appears.
     */
    public void maximizeView() {
        if (CHAT_STATE == 2) {
            cameraPreview.setMoving(true);
            // full_screen
            ValueAnimator va = ValueAnimator.ofInt(keyboardHeight, device_height);
            va.setDuration(400);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    layout_camera.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    layout_camera.requestLayout();
                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    try {
                        cameraPreview.setMoving(true);
                        camera.stopPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        img_camera_dual.setVisibility(View.VISIBLE);
                        btn_minimize.setVisibility(View.VISIBLE);
                        cameraPreview.setMoving(false);
                        cameraPreview.requestLayout();
                        camera.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            va.setTarget(layout_camera);
            va.start();
        } else {
            ValueAnimator va = ValueAnimator.ofInt(keyboardHeight, device_height);
            va.setDuration(400);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    content_frame_gallery.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    content_frame_gallery.requestLayout();
                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    btn_minimize.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            va.start();
        }

    }

    /**
     * Shrinks the panel from device height back to keyboardHeight over 400 ms, the reverse of
     * maximizeView. In camera mode, when no fragment occupies camera_preview, the flip button and
     * hint return, with flash only for the back camera; the preview is stopped during the resize
     * and restarted at the end. In gallery mode only the frame height animates.
     */
    public void minimizeView(View view) {
        if (CHAT_STATE == 2) {
            btn_minimize.setVisibility(View.GONE);
            img_camera_dual.setVisibility(View.GONE);
            layout_invisible.setVisibility(View.VISIBLE);
            Fragment fragment = fragmentmaneger.findFragmentById(R.id.camera_preview);
            if (fragment == null) {
                // camera id 0 back camera ,1 front Camera
                img_camera_full.setVisibility(View.GONE);
                img_camera_flip.setVisibility(View.VISIBLE);
                if (cameraIndex == 0) {
                    btnFlash.setVisibility(View.VISIBLE);
                }
                tv_message.setVisibility(View.VISIBLE);
            }

            cameraPreview.setMoving(true);
            ValueAnimator va = ValueAnimator.ofInt(device_height, keyboardHeight);
            va.setDuration(400);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    layout_camera.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    layout_camera.requestLayout();
                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    try {
                        if (cameraPreview != null)
                            cameraPreview.setMoving(true);
                        camera.stopPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    try {
                        if (cameraPreview != null)
                            cameraPreview.setMoving(false);
                        camera.startPreview();
                        mOuterLayout.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            va.start();
        } else {
            btn_minimize.setVisibility(View.GONE);
            ValueAnimator va = ValueAnimator.ofInt(device_height, keyboardHeight);
            va.setDuration(400);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    content_frame_gallery.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                    content_frame_gallery.requestLayout();
                }
            });
            va.start();
        }
    }

    /**
     * Toggles the torch on devices reporting a flash: torch goes to off, and off or any other mode
     * goes to torch. An exception from the camera calls is printed and the mode left as it was.
     */
    public void doCameraFlash(View view) {

        try {
            boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (hasFlash) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                } else if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches to the other lens. In full mode the preview is removed and initCamera opens the
     * opposite of cameraIndex. In dual step 2 or 3 the preview inside the back or front container
     * is replaced with a new one for the other lens at child index 0, under the container's other
     * children. The record button is enabled and the preview started at the end, which needs
     * camera to have opened.
     */
    public void siwpeCamera(View v) {

        if (cameraIdentifier == 0) {
            cameraPreviewFrame.removeView(cameraPreview);
            if (cameraIndex == 0) {
                initCamera(openFrontFacingCamera());
            } else {
                initCamera(openBackFacingCamera());
            }
        } else if (cameraIdentifier == 2) {
            if (cameraIndex == 0) {
                back_camera_preview.removeView(mBackCamPreview);
                mBackCamPreview = null;
                camera = openFrontFacingCamera();
                mFrontCamPreview = new CameraPreviewScanner(this, camera);
                back_camera_preview.addView(mFrontCamPreview, 0);

            } else {
                back_camera_preview.removeView(mFrontCamPreview);
                mFrontCamPreview = null;
                camera = openBackFacingCamera();
                mBackCamPreview = new CameraPreviewScanner(this, camera);
                back_camera_preview.addView(mBackCamPreview, 0);
            }
        } else if (cameraIdentifier == 3) {
            if (cameraIndex == 0) {
                front_camera_preview.removeView(mBackCamPreview);
                mBackCamPreview = null;
                camera = openFrontFacingCamera();
                mFrontCamPreview = new CameraPreviewScanner(this, camera);
                front_camera_preview.addView(mFrontCamPreview, 0);

            } else {
                front_camera_preview.removeView(mFrontCamPreview);
                mFrontCamPreview = null;
                camera = openBackFacingCamera();
                mBackCamPreview = new CameraPreviewScanner(this, camera);
                front_camera_preview.addView(mBackCamPreview, 0);
            }
        }
        btn_record_video.setEnabled(true);
        camera.startPreview();
    }

    /**
     * Leaves dual mode: hides the dual panes and editing controls, shows the camera controls,
     * releases a dual-mode camera and clears both dual pictures, removes whichever dual preview
     * matches cameraIndex, then OnCameraload opens the full-screen camera with cameraIdentifier 0.
     */
    private void hideDualCamera() {
        layout_dual_camera_container.setVisibility(View.GONE);
        layout_editing_controls.setVisibility(View.GONE);
        layout_camera_control.setVisibility(View.VISIBLE);
        layout_camera.setVisibility(View.VISIBLE);
        if (camera != null && cameraIdentifier > 1) {
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
            pictureView.setImageBitmap(null);
            pictureViewBack.setImageBitmap(null);
        }
        cameraImagePreview.setImageBitmap(null);
        cameraImagePreview.setVisibility(View.INVISIBLE);
        if (cameraIdentifier == 2) {
            if (cameraIndex == 0) {
                back_camera_preview.removeView(mBackCamPreview);
            } else {
                back_camera_preview.removeView(mFrontCamPreview);
            }
        } else if (cameraIdentifier == 3) {
            if (cameraIndex == 0) {
                front_camera_preview.removeView(mBackCamPreview);
            } else {
                front_camera_preview.removeView(mFrontCamPreview);
            }
        }
        OnCameraload();
    }

    /**
     * Enters the dual capture: the first pane shows the blurred gallery image, the full-screen
     * camera is released, and step 2 starts with the back camera previewing in
     * back_camera_preview. The first shot then fills pictureViewBack and moves to step 3 with the
     * front camera, and the second fills pictureView and opens the editor, as onPostExecute shows.
     */
    public void OpenDualCamera(View v) {
        layout_dual_camera_container.setVisibility(View.VISIBLE);
        pictureView.setImageBitmap(bitmapBlur);
        pictureView.setVisibility(View.VISIBLE);
        img_camera_dual.setVisibility(View.GONE);
        btn_minimize.setVisibility(View.GONE);
        releaseCamera();
        cameraPreviewFrame.removeView(cameraPreview);
        cameraPreviewFrame.setVisibility(View.GONE);
        isBackpressed = false;
        tv_snap_came1.setVisibility(View.VISIBLE);
        tv_snap_came2.setVisibility(View.VISIBLE);
        pictureViewBack.setImageBitmap(null);
        cameraImagePreview.setImageBitmap(null);
        cameraImagePreview.setVisibility(View.INVISIBLE);
        cameraIdentifier = 2;
        camera = openBackFacingCamera();
        mBackCamPreview = new CameraPreviewScanner(this, camera);
        back_camera_preview.addView(mBackCamPreview, 0);
        img_camera_full.setVisibility(View.VISIBLE);
        tv_message.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops and releases the current camera and removes the full-screen preview; does nothing when
     * no camera is open.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraPreviewFrame.removeView(cameraPreview);
        }
    }

    /**
     * Reset returns the recorder to its idle state before release frees it; the field is nulled,
     * so a second call does nothing.
     */
    public void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Camera.open() with no argument opens the first back-facing camera; if that yields null,
     * camera id 0 is tried. cameraIndex becomes 0 before opening, and a RuntimeException, such as
     * the camera being in use, returns null. The flash button shows unless the editor is open.
     */
    private Camera openBackFacingCamera() {
        Camera camera = null;
        try {
            if (layout_editing_controls.getVisibility() != View.VISIBLE) {
                btnFlash.setVisibility(View.VISIBLE);
            }
            cameraIndex = 0;
            camera = Camera.open();
            if (camera == null) {
                camera = Camera.open(cameraIndex);
            }
        } catch (RuntimeException e) {
            camera = null;
        }
        return camera;
    }

    /**
     * Opens camera id 1 and hides the flash button; if that returns null it falls back to the
     * default camera and resets cameraIndex to 0. A RuntimeException returns null with cameraIndex
     * left at 1.
     */
    private Camera openFrontFacingCamera() {
        Camera camera = null;
        try {
            cameraIndex = 1;
            camera = Camera.open(cameraIndex);
            btnFlash.setVisibility(View.GONE);
            if (camera == null) {
                cameraIndex = 0;
                camera = Camera.open();
            }
        } catch (RuntimeException e) {
            camera = null;
        }
        return camera;
    }

    /**
     * Stores the camera, null included, and when one opened inserts a new preview at child index 0
     * of cameraPreviewFrame so it sits under the overlay controls, shows the frame and enables
     * recording; with null the preview field stays null.
     */
    private void initCamera(Camera camera) {
        this.camera = camera;
        cameraPreview = null;
        if (camera != null) {

            cameraPreview = new CameraPreviewScannerChat(this, camera);
            cameraPreviewFrame.addView(cameraPreview, 0);
            cameraPreviewFrame.setVisibility(View.VISIBLE);
            btn_record_video.setEnabled(true);
        }
    }

    /**
     * Configures MediaRecorder in the order it requires: unlock and attach the camera, set
     * sources, apply a profile, set orientation and output, then prepare and start. The back
     * camera gets a 90° hint; the front camera gets a 270° hint and the size from
     * getBestPreviewSize, read before the unlock. Recording is capped at 100000 ms, that is 100 s.
     * If prepare or start fails, the error is logged, a toast shows and the recorder is released
     * with isRecording left false.
     */
    public void startRecording() {
        Camera.Size size = getBestPreviewSize(camera.getParameters());
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        try {
            // Any exception while fetching or applying the 720p profile falls back to the
            // high-quality profile.
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_720P));

        } catch (Exception e) {
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));

        }
        if (cameraIndex == 0) {
            mediaRecorder.setOrientationHint(90);
        } else {
            mediaRecorder.setVideoSize(size.width, size.height);
            mediaRecorder.setOrientationHint(270);
        }
        mediaRecorder.setOutputFile(chatFragment.initFile().getAbsolutePath());

        mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
        mediaRecorder.setMaxDuration(100000);

        try {
            chatFragment.progressBar.setProgress(0);
            chatFragment.progressBar.setVisibility(View.VISIBLE);
            mediaRecorder.prepare();
            mediaRecorder.start();
            isRecording = true;
            chatFragment.mCountDownTimer.start();
        } catch (Exception e) {
            Crashlytics.log(e.toString());
            showToast(getResources().getString(R.string.cannot_record));
            releaseMediaRecorder();
        }
    }

    /**
     * Scans the supported video sizes in listed order and returns the first whose width and height
     * both fit the screen; dr is not lowered inside the loop, so the ratio comparison does not
     * narrow the choice. On a 1080×1920 screen with sizes 1920×1080, 1280×720 and 640×480, the
     * first two are wider than 1080 and 640×480 is returned; if none fits, the result is null.
     */
    private Camera.Size getBestPreviewSize(Camera.Parameters parameters) {

        Camera.Size result = null;
        float dr = Float.MAX_VALUE;
        float ratio = (float) device_width / (float) device_height;
        for (Camera.Size size : parameters.getSupportedVideoSizes()) {
            float r = (float) size.width / (float) size.height;
            if (Math.abs(r - ratio) < dr) {
                if (size.width <= device_width && size.height <= device_height) {
                    result = size;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Shows the given fragment in the gallery frame at keyboardHeight, hiding the camera, main
     * button, keyboard, audio and emoji panels and the long-press video; the preview is stopped
     * but the camera stays open. A fragment is only attached when the frame is empty, so a call
     * while one is present keeps the existing one. isBackpressed goes false, so Back closes the
     * gallery.
     */
    public void LoadGalleryFragment(Fragment fragment) {
        tv_message.setVisibility(View.GONE);
        isBackpressed = false;
        layout_camera_control.setVisibility(View.GONE);
        layout_camera.setVisibility(View.GONE);
        queen_button.setEnabled(false);
        queen_button.setVisibility(View.GONE);
        chatFragment.hideSoftKeyboard();
        content_frame_gallery.getLayoutParams().height = keyboardHeight;
        content_frame_gallery.requestLayout();
        content_frame_gallery.setVisibility(View.VISIBLE);
        fragment_container_audio.setVisibility(View.GONE);
        fragment_container_emoji.setVisibility(View.GONE);
        Fragment fragment1 = fragmentmaneger.findFragmentById(R.id.content_frame_gallery);
        if (fragment1 == null) {
            fragmentmaneger.beginTransaction().replace(R.id.content_frame_gallery, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
        if (camera != null)
            camera.stopPreview();
        layout_invisible.setVisibility(View.INVISIBLE);
        videoView_long_press.stopPlayback();
        videoView_long_press.setVisibility(View.GONE);
    }

    /**
     * Each call with true attaches fresh tap listeners to the image preview and the current video
     * view; false detaches them, as showPaintControl does so brush strokes are not read as taps.
     */
    public void setTouchListners(boolean Enable) {
        if (Enable) {
            cameraImagePreview.setOnTouchListener(new OnSwipeTouchListener(this));
            video_view.setOnTouchListener(new OnSwipeTouchListener(this));
        } else {
            cameraImagePreview.setOnTouchListener(null);
            video_view.setOnTouchListener(null);
        }
    }

    /**
     * Advances the overlay font one step: from index 4 it wraps to 0, which clears the typeface,
     * and indexes 1 to 4 load the named asset, so four right swipes from default reach the last
     * font and a fifth returns to default.
     */
    public void onSwipeRight() {
        index += 1;
        if (index == 5)
            index = 0;

        if (index == 0)
            textFragment.txt_overlay.setTypeface(null);
        else
            textFragment.txt_overlay.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + fonts[index]));
    }

    /**
     * Puts the screen into full-camera capture: cameraIdentifier becomes 0, a camera is opened
     * only if none is held (front when cameraIndex is 1, else back), and the camera layout,
     * controls, flip button and hint are shown while the dual, full and minimize buttons, the
     * stickers and the long-press video are hidden.
     */
    public void OnCameraload() {

        cameraIdentifier = 0;
        // for camera id 0 back camera ,1 front Camera
        if (camera == null) {
            if (cameraIndex == 1) {
                initCamera(openFrontFacingCamera());
            } else {
                initCamera(openBackFacingCamera());
            }
        }
        isBackpressed = false;
        queen_button.setVisibility(View.VISIBLE);
        queen_button.setEnabled(true);
        videoView_long_press.stopPlayback();
        videoView_long_press.setVisibility(View.GONE);
        fragment_container_audio.setVisibility(View.GONE);
        fragment_container_emoji.setVisibility(View.GONE);
        layout_camera.setVisibility(View.VISIBLE);
        layout_camera_control.setVisibility(View.VISIBLE);
        img_camera_dual.setVisibility(View.GONE);
        btn_minimize.setVisibility(View.GONE);
        layout_invisible.setVisibility(View.VISIBLE);
        img_camera_flip.setVisibility(View.VISIBLE);
        img_camera_full.setVisibility(View.GONE);
        lyfe_stickers.setVisibility(View.GONE);
        tv_message.setVisibility(View.VISIBLE);
    }

    /**
     * Control Functions
     */
    public void hideTextControl() {
        // Hides the text tools together with the save bar, the sticker button and the sticker
        // layer, and sets isBackpressed false.
        btn_text.setVisibility(View.GONE);
        layout_save_control.setVisibility(View.GONE);
        layout_text_container.setVisibility(View.GONE);
        btn_stickers.setVisibility(View.GONE);
        lyfe_stickers.setVisibility(View.GONE);
        isBackpressed = false;
    }

    /**
     * Shows the text tools with a bounce on the save bar. With no stickers placed, the text
     * container shows and the overlay is visible only when it holds text; with stickers, this
     * happens only when the overlay's tag reads 0, so that tag must hold an integer string.
     */
    public void showTextControl() {
        btn_text.setVisibility(View.VISIBLE);
        layout_save_control.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.BounceInUp)
                .duration(1000)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(layout_save_control);
        btn_stickers.setVisibility(View.VISIBLE);
        lyfe_stickers.setVisibility(View.VISIBLE);
        if (lyfe_stickers.getCount() == 0) {
            layout_text_container.setVisibility(View.VISIBLE);
            if (textFragment.txt_overlay.getText().toString().trim().length() == 0) {
                textFragment.txt_overlay.setVisibility(View.INVISIBLE);
            } else {
                textFragment.txt_overlay.setVisibility(View.VISIBLE);
            }
        } else {
            if (Integer.valueOf(textFragment.txt_overlay.getTag().toString()) == 0) {
                if (textFragment.txt_overlay.getText().toString().trim().length() == 0) {
                    layout_text_container.setVisibility(View.VISIBLE);
                    textFragment.txt_overlay.setVisibility(View.INVISIBLE);
                } else {
                    textFragment.txt_overlay.setVisibility(View.VISIBLE);
                    layout_text_container.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Shows the brush tools, the paint layer and the sticker layer with a bounce on the save bar,
     * and removes the tap listeners so brush strokes are not taken as taps.
     */
    public void showPaintControl() {
        btn_paint.setVisibility(View.VISIBLE);
        layout_save_control.setVisibility(View.VISIBLE);
        layout_paint_container.setVisibility(View.VISIBLE);
        btn_stickers.setVisibility(View.VISIBLE);
        lyfe_stickers.setVisibility(View.VISIBLE);
        setTouchListners(false);
        YoYo.with(Techniques.BounceInUp)
                .duration(1000)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(layout_save_control);
    }

    /**
     * Reverse of showPaintControl: hides the brush tools and layers and reattaches the tap
     * listeners.
     */
    public void hidePaintControl() {
        btn_paint.setVisibility(View.GONE);
        layout_save_control.setVisibility(View.GONE);
        layout_paint_container.setVisibility(View.GONE);
        btn_stickers.setVisibility(View.GONE);
        lyfe_stickers.setVisibility(View.GONE);
        setTouchListners(true);
    }

    /**
     * Switches from the camera to editing a recorded clip: the text overlay is reset, the camera
     * frame hidden, updateVideoFilter(0) builds an unfiltered player view from
     * chatFragment.video_file, the editing controls appear and the camera is released. A failure
     * building the player is printed and the rest of the switch still runs.
     */
    public void showVideo(String video_path) {
        try {
            textFragment.status = 0;
            textFragment.iskeybordshow = true;
            textFragment.txt_overlay.setFocusable(false);
            cameraPreviewFrame.setOnTouchListener(null);
            cameraPreviewFrame.setVisibility(View.GONE);
            layout_text_container.setVisibility(View.GONE);
            lyfe_stickers.setVisibility(View.VISIBLE);
            layout_rotating.setVisibility(View.VISIBLE);
            queen_button.setVisibility(View.GONE);
            try {
                updateVideoFilter(0);
                layout_lyfe.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            layout_camera_control.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
            layout_editing_controls.setVisibility(View.VISIBLE);
            btn_text.setVisibility(View.VISIBLE);
            btn_paint.setVisibility(View.VISIBLE);
            btnFlash.setVisibility(View.INVISIBLE);
            releaseCamera();
            btn_minimize.setVisibility(View.GONE);
            btn_text.setVisibility(View.VISIBLE);
            btn_paint.setVisibility(View.VISIBLE);
            btnFlash.setVisibility(View.INVISIBLE);
            queen_button.setEnabled(false);
            isSaved = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the video view with a filtered one: a looping MediaPlayer on
     * chatFragment.video_file, the old view's layout params, inserted at child index 2 of
     * layout_lyfe. Indexes 0 to 5 map to none, sepia, greyscale, protanopia, deuteranopia and
     * sharpen; 6 wraps to none and anything else, such as −1, to sharpen, with the tag recording
     * the index used. The old player stops at once, but the old view is removed and video_view
     * replaced 300 ms later, so swipes in that window still read the old tag.
     */
    private void updateVideoFilter(int filterindex) throws Exception {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_view.getLayoutParams();
        MediaPlayer mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setDataSource(chatFragment.video_file.getAbsolutePath());
        mMediaPlayer.setLooping(true);
        final VideoSurfaceView videoview = new VideoSurfaceView(this);
        videoview.setLayoutParams(layoutParams);
        videoview.setTag("" + filterindex);
        layout_lyfe.addView(videoview, 2);

        switch (filterindex) {
            case 0:
                videoview.init(mMediaPlayer, new NoEffect());
                break;
            case 1:
                videoview.init(mMediaPlayer, new SepiaEffect());
                break;
            case 2:
                videoview.init(mMediaPlayer, new GreyScaleEffect());
                break;
            case 3:
                videoview.init(mMediaPlayer, new ProtanopiaEffect());
                break;
            case 4:
                videoview.init(mMediaPlayer, new DeuteranopiaEffect());
                break;
            case 5:
                videoview.init(mMediaPlayer, new SharpenEffect());
                break;
            default:
                if (filterindex == 6) {
                    videoview.init(mMediaPlayer, new NoEffect());
                    videoview.setTag("0");
                } else {
                    videoview.init(mMediaPlayer, new SharpenEffect());
                    videoview.setTag("5");
                }
                break;
        }
        videoview.setVisibility(View.VISIBLE);
        if (video_view.getMediaPlayer() != null) {
            video_view.getMediaPlayer().stop();
            video_view.getMediaPlayer().reset();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layout_lyfe.removeView(video_view);
                video_view = null;
                video_view = videoview;
            }
        }, 300);
    }

    /**
     * Only while the camera controls are hidden, that is while editing, it reapplies the stored
     * rotations to the image preview, paint layer and sticker layer, resizes the latter two to the
     * device size and sets the text overlay's top margin to textFragment.Percentage percent of the
     * new display height; with 30 and a 1080-pixel height that is 324 pixels. Portrait (1) and
     * landscape (2) are handled the same way.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (layout_camera_control.getVisibility() != View.VISIBLE) {
            myorientation = newConfig.orientation;
            if (myorientation == 2) {
                cameraImagePreview.setRotation(Rotation.fromInt((int) degree), false, false);
                paintFragment.layout_paint.setRotation(degree_paint);
                paintFragment.layout_paint.getLayoutParams().height = device_height;
                paintFragment.layout_paint.getLayoutParams().width = device_width;
                paintFragment.layout_paint.requestLayout();
                layout_rotating.setRotation(degree_paint);
                layout_rotating.getLayoutParams().height = device_height;
                layout_rotating.getLayoutParams().width = device_width;
                layout_rotating.requestLayout();
                int h = getResources().getDisplayMetrics().heightPixels;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textFragment.txt_overlay.getLayoutParams();
                layoutParams.topMargin = textFragment.Percentage * h / 100;
                textFragment.txt_overlay.requestLayout();

            } else if (myorientation == 1) {
                cameraImagePreview.setRotation(Rotation.fromInt((int) degree), false, false);
                paintFragment.layout_paint.setRotation(degree_paint);
                paintFragment.layout_paint.getLayoutParams().height = device_height;
                paintFragment.layout_paint.getLayoutParams().width = device_width;
                paintFragment.layout_paint.requestLayout();
                layout_rotating.setRotation(degree_paint);
                layout_rotating.getLayoutParams().height = device_height;
                layout_rotating.getLayoutParams().width = device_width;
                layout_rotating.requestLayout();
                int h = getResources().getDisplayMetrics().heightPixels;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textFragment.txt_overlay.getLayoutParams();
                layoutParams.topMargin = textFragment.Percentage * h / 100;
                textFragment.txt_overlay.requestLayout();
            }
        }
    }

    /**
     * Opens the editor on a captured bitmap: the GL preview shows it, camera controls and flash
     * hide, the main button is disabled, the camera is released and the sticker and rotating
     * layers appear. orientation is set to 6, ExifInterface.ORIENTATION_ROTATE_90, the value the
     * upright branch of onSensorChanged stores. The requested orientation then follows the
     * auto-rotate setting: user rotation when it is on, portrait when off.
     */
    private void DisplayImageEditoptions(final Bitmap rotatedBitmap) {
        cameraImagePreview.setImageBitmap(null);
        cameraImagePreview.setImageBitmap(rotatedBitmap);
        cameraImagePreview.setVisibility(View.VISIBLE);
        layout_lyfe.setVisibility(View.VISIBLE);
        cameraPreviewFrame.setOnTouchListener(null);
        layout_editing_controls.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.BounceInUp)
                .duration(1500)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(layout_save_control);
        layout_camera_control.setVisibility(View.GONE);
        tv_message.setVisibility(View.GONE);
        queen_button.setVisibility(View.INVISIBLE);
        queen_button.setEnabled(false);
        btnFlash.setVisibility(View.GONE);
        orientation = 6;
        releaseCamera();
        cameraPreviewFrame.removeView(cameraPreview);
        lyfe_stickers.setVisibility(View.VISIBLE);
        layout_rotating.setVisibility(View.VISIBLE);
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            if (Build.VERSION.SDK_INT >= 18) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    /**
     * Handles a confirmed tap on the preview: an empty, unfocused overlay starts text entry and
     * returns true; with the save bar hidden, the text controls close and the tap listeners
     * return, also returning true; with the save bar showing nothing happens and false is
     * returned, as it is after an exception.
     */
    public boolean onTapForClick() {
        boolean ontap = true;
        try {

            if (!textFragment.txt_overlay.isFocusable()
                    && textFragment.txt_overlay.getText().toString().trim().length() <= 0) {
                onTextClick(false);
            } else {
                if (layout_save_control.getVisibility() != View.VISIBLE) {
                    textFragment.HideControls();
                    setTouchListners(true);
                } else
                    ontap = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ontap = false;

        }
        return ontap;
    }

    /**
     * Opens the text tools and sets isBackpressed false; when the overlay is empty and not yet
     * focusable, it is first made focusable and its status reset to 0.
     */
    public void onTextClick(boolean isTClick) {
        try {
            if (!textFragment.txt_overlay.isFocusable()
                    && textFragment.txt_overlay.getText().toString()
                    .trim().length() <= 0) {
                textFragment.status = 0;
                textFragment.txt_overlay.setFocusable(true);
                textFragment.showHideControls(isTClick);
                layout_text_container.setVisibility(View.VISIBLE);
                isBackpressed = false;
            } else {
                textFragment.showHideControls(isTClick);
                layout_text_container.setVisibility(View.VISIBLE);
                isBackpressed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a non-fullscreen capture without editing: the bitmap is saved in the app image
     * directory under a name from AppGlobal.GetRandomNumber(12), chatFragment.sendPhoto sends it
     * and the preview restarts. The camera controls are shown again before the save, so they stay
     * visible even if saving or sending fails.
     */
    private void SendImageEditoptions(final Bitmap rotatedBitmap) {
        layout_camera_control.setVisibility(View.VISIBLE);
        queen_button.setVisibility(View.VISIBLE);
        queen_button.setEnabled(true);
        try {
            String fileName = AppGlobal.GetRandomNumber(12);
            final File outFile = new File(AppGlobal.getWisperAppImageDirectory(), fileName + AppConstants.FileExtension.IMAGE.extension);
            AppGlobal.saveImage(rotatedBitmap, outFile);
            chatFragment.sendPhoto(outFile.getAbsolutePath(), fileName);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Turns the on-screen controls to match how the phone is held. The gravity vector is
     * normalised and its angle from the screen's z axis taken; below 25° or above 155° the phone
     * is roughly flat and the reading is skipped. With (0, 9.8, 0) the angle is 90°, x is within
     * ±4 and y is positive, so the upright branch runs; (9.8, 0, 0) picks the x > 0 side branch.
     * Each branch only runs when orientation differs from its constant.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float[] g = event.values.clone();

                double norm_Of_g = Math.sqrt(g[0] * g[0] + g[1] * g[1] + g[2] * g[2]);

                // Normalize the accelerometer vector
                g[0] = (float) (g[0] / norm_Of_g);
                g[1] = (float) (g[1] / norm_Of_g);
                g[2] = (float) (g[2] / norm_Of_g);

                int inclination = (int) Math.round(Math.toDegrees(Math.acos(g[2])));

                if (inclination < 25 || inclination > 155) {

                    return;
                }

                // With the camera controls hidden only the editor rotation values change; with
                // them visible the hint and the flip, full and dual buttons are rotated and the
                // dual-camera hints repositioned instead.
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    if (event.values[0] < 4 && event.values[0] > -4) {
                        // Upright: controls at 0°, the hint above the control bar, and the two
                        // dual hints at the bottom and top of their panes.
                        if (event.values[1] > 0 && orientation != ExifInterface.ORIENTATION_ROTATE_90) {// UP
                            if (layout_camera_control.getVisibility() != View.VISIBLE) {//camera close
                                degree = 0;
                                degree_paint = 0;
                                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                            } else {//Camera open
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_camera_control);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.setMargins(0, 0, 0, (int) AppGlobal.dipToPixels(ChatActivity.this, getResources().getDimension(R.dimen.text_padding_bottom)));
                                tv_message.setLayoutParams(layoutParams);
                                tv_message.setRotation(0);
                                img_camera_flip.setRotation(0);
                                img_camera_full.setRotation(0);
                                img_camera_dual.setRotation(0);
                                tv_message.requestLayout();

                                tv_snap_came1.setRotation(0);
                                tv_snap_came2.setRotation(0);
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_snap_came1.getLayoutParams();
                                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                params.setMargins(0, 0, 0, 20);
                                tv_snap_came1.setLayoutParams(params);

                                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) tv_snap_came2.getLayoutParams();
                                params1.setMargins(0, 20, 0, 0);
                                params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                tv_snap_came2.setLayoutParams(params1);
                                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                            }
                        } else if (event.values[1] < 0 && orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                            //DOWN
                            if (layout_camera_control.getVisibility() != View.VISIBLE) {
                                // Upside down while editing: the image turns 180° but the paint
                                // and sticker layers stay at 0°.
                                degree_paint = 0;
                                degree = 180;
                                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                            } else {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_camera_control);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                layoutParams.setMargins(0, 0, 0, (int) AppGlobal.dipToPixels(ChatActivity.this, getResources().getDimension(R.dimen.text_padding_bottom)));
                                tv_message.setLayoutParams(layoutParams);
                                tv_message.setRotation(0);
                                img_camera_flip.setRotation(0);
                                img_camera_full.setRotation(0);
                                img_camera_dual.setRotation(0);
                                tv_message.requestLayout();

                                tv_snap_came1.setRotation(0);
                                tv_snap_came2.setRotation(0);
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_snap_came1.getLayoutParams();
                                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                params.setMargins(0, 0, 0, 20);
                                tv_snap_came1.setLayoutParams(params);

                                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) tv_snap_came2.getLayoutParams();
                                params1.setMargins(0, 20, 0, 0);
                                params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                tv_snap_came2.setLayoutParams(params1);
                                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                            }

                        }
                    } else if (event.values[1] < 4 && event.values[1] > -4) {
                        // Tilted with x positive: controls rotate 90° and hints move to the left
                        // edge. While editing, orientation is only recorded once the configuration
                        // is landscape, so in portrait this branch keeps running on later
                        // readings.
                        if (event.values[0] > 0 && orientation != ExifInterface.ORIENTATION_NORMAL) {
                            //Left
                            if (layout_camera_control.getVisibility() != View.VISIBLE) {
                                degree = -90;
                                degree_paint = -90;
                                if (myorientation == 2) {
                                    orientation = ExifInterface.ORIENTATION_NORMAL;
                                }

                            } else {

                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.setMargins(-(int) AppGlobal.dipToPixels(ChatActivity.this, getResources().getDimension(R.dimen.text_padding_minus)), 0, 0, 0);
                                tv_message.setLayoutParams(layoutParams);
                                tv_message.setRotation(90);
                                img_camera_flip.setRotation(90);
                                img_camera_full.setRotation(90);
                                img_camera_dual.setRotation(90);
                                tv_message.requestLayout();

                                tv_snap_came1.setRotation(90);
                                tv_snap_came2.setRotation(90);

                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_snap_came1.getLayoutParams();
                                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                params.setMargins(-(int) AppGlobal.dipToPixels(ChatActivity.this, getResources().getDimension(R.dimen.text_snap1_padding_minus)), 0, 0, 0);
                                tv_snap_came1.setLayoutParams(params);
                                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) tv_snap_came2.getLayoutParams();
                                params1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                params1.setMargins(-(int) AppGlobal.dipToPixels(ChatActivity.this, getResources().getDimension(R.dimen.text_snap1_padding_minus)), 0, 0, 0);
                                tv_snap_came2.setLayoutParams(params1);


                                orientation = ExifInterface.ORIENTATION_NORMAL;
                            }
                        } else if (event.values[0] < 0 && orientation != ExifInterface.ORIENTATION_ROTATE_180) {// right
                            // Tilted the other way: controls rotate 270°, and while editing both
                            // the image and paint rotation become 90°.
                            if (layout_camera_control.getVisibility() != View.VISIBLE) {
                                degree = 90;
                                degree_paint = 90;
                                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                            } else {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.setMargins(-(int) AppGlobal.dipToPixels(ChatActivity.this, getResources().getDimension(R.dimen.text_padding_minus)), 0, 0, 0);
                                tv_message.setLayoutParams(layoutParams);
                                tv_message.setRotation(270);
                                img_camera_flip.setRotation(270);
                                img_camera_full.setRotation(270);
                                img_camera_dual.setRotation(270);
                                tv_message.requestLayout();
                                tv_snap_came1.setRotation(270);
                                tv_snap_came2.setRotation(270);
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_snap_came1.getLayoutParams();
                                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                params.setMargins(-(int) AppGlobal.dipToPixels(ChatActivity.this, getResources().getDimension(R.dimen.text_snap1_padding_minus)), 0, 0, 0);
                                tv_snap_came1.setLayoutParams(params);
                                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) tv_snap_came2.getLayoutParams();
                                params1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                params1.setMargins(-(int) AppGlobal.dipToPixels(ChatActivity.this, getResources().getDimension(R.dimen.text_snap1_padding_minus)), 0, 0, 0);
                                tv_snap_came2.setLayoutParams(params1);
                                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * During a sticker drag the edit tools hide; the sticker button stays visible only on a
     * long-press drag, where it serves as the delete target.
     */
    @Override
    public void onMove(Boolean isLongPress) {
        isSaved = false;
        btn_paint.setVisibility(View.INVISIBLE);
        if (!isLongPress)
            btn_stickers.setVisibility(View.INVISIBLE);
        else
            btn_stickers.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.INVISIBLE);
        layout_save_control.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches the sticker button to its delete icon and hides the other tools; the change is
     * posted with runOnUiThread.
     */
    @Override
    public void onLongPress() {

        runOnUiThread(new Runnable() {
            public void run() {
                isSaved = false;
                btn_stickers.setImageResource(R.drawable.ic_sticker_delete);
                btn_stickers.setVisibility(View.VISIBLE);
                btn_paint.setVisibility(View.INVISIBLE);
                btn_text.setVisibility(View.INVISIBLE);
                layout_save_control.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Restores the tools and the sticker icon and clears the red tint; after a long press the
     * sticker is removed only if onLongPressMove last reported it over the button.
     */
    @Override
    public void onUp(Boolean isLongPress) {
        btn_paint.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_stickers.setImageResource(R.drawable.wisper_sticker_logo);
        btn_stickers.setColorFilter(null);
        btn_stickers.setVisibility(View.VISIBLE);
        layout_save_control.setVisibility(View.VISIBLE);
        if (isLongPress) {
            if (isOnDelete) {
                lyfe_stickers.removeImage();
            }
        }
    }

    /**
     * A tap on the editor opens text entry only when the overlay is blank.
     */
    @Override
    public void onSingleTap() {
        if (textFragment.txt_overlay.getText().toString().trim().length() <= 0) {
            onTextClick(false);
        }
    }

    /**
     * On an image a left swipe steps to the previous effect, redraws and replaces any showing
     * toast with the effect name; on a video it moves to the next filter index, so tag 5 becomes 6
     * and wraps to no effect.
     */
    @Override
    public void onSwipeLeftFilter() {

        if (cameraImagePreview.getVisibility() == View.VISIBLE) {
            cameraImagePreview.setPrevffect();
            cameraImagePreview.requestRender();
            toast.cancel();
            toast = Toast.makeText(this, cameraImagePreview.getCurrentEffectName(), Toast.LENGTH_SHORT);
            toast.show();
        } else if (video_view != null) {
            try {
                int filterindex = Integer.valueOf(video_view.getTag().toString()) + 1;
                updateVideoFilter(filterindex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of onSwipeLeftFilter: next effect on an image, previous index on a video, so tag 0
     * becomes −1 and wraps to sharpen.
     */
    @Override
    public void onSwipeRightFilter() {

        if (cameraImagePreview.getVisibility() == View.VISIBLE) {
            cameraImagePreview.setNextffect();
            cameraImagePreview.requestRender();
            toast.cancel();
            toast = Toast.makeText(this, cameraImagePreview.getCurrentEffectName(), Toast.LENGTH_SHORT);
            toast.show();
        } else if (video_view != null) {
            try {
                int filterindex = Integer.valueOf(video_view.getTag().toString()) - 1;
                updateVideoFilter(filterindex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Arms deletion while the finger is less than 50 px left of the sticker button or over its
     * width, and ydiff is within 130 px, both measured from the button's position. Example: a button at (900, 1700) and a finger at (880, 1750) give 20 and
     * 50, so the button turns red, and releasing removes the sticker in onUp.
     */
    @Override
    public void onLongPressMove(MotionEvent event) {
        isSaved = false;
        btn_stickers.setVisibility(View.VISIBLE);

        int xdiff = (int) (btn_stickers.getX() - event.getX());
        int ydiff = (int) (event.getY() - btn_stickers.getY());
        if (xdiff < 50 && -xdiff < btn_stickers.getWidth() + 50 && Math.abs(ydiff) < 130) {
            isOnDelete = true;
            btn_stickers.setColorFilter(Color.RED);
        } else {
            isOnDelete = false;
            btn_stickers.setColorFilter(null);
        }
    }

    /**
     * Discards the edit and returns to capture: portrait is locked and text, stickers and strokes
     * are cleared. A video edit releases its player and reopens the full camera; a photo edit
     * closes the camera layouts and reopens full mode when cameraIdentifier is 0 or dual mode
     * otherwise, so after a dual capture (identifier 3) the dual sequence restarts at step 2.
     */
    public void onCloseClicked(View v) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        textFragment.txt_overlay.setText("");
        lyfe_stickers.removeAllImages();
        lyfe_stickers.setVisibility(View.GONE);
        textFragment.txt_overlay.setVisibility(View.INVISIBLE);
        paintFragment.dv.undoAll();
        btn_minimize.setVisibility(View.VISIBLE);
        layout_editing_controls.setVisibility(View.GONE);
        btnFlash.setVisibility(View.VISIBLE);
        cameraImagePreview.setImageBitmap(null);

        if (video_view.getVisibility() == View.VISIBLE) {
            video_view.releaseMediaPlayer();
            video_view.setVisibility(View.INVISIBLE);
            layout_camera_control.setVisibility(View.VISIBLE);
            queen_button.setEnabled(true);
            OpenFullCamera(v);
        } else {

            closeCameraLayouts();
            tv_message.setVisibility(View.VISIBLE);
            layout_camera_control.setVisibility(View.VISIBLE);
            if (cameraIdentifier == 0) {
                queen_button.setEnabled(true);
                OpenFullCamera(v);
            } else {
                queen_button.setEnabled(false);
                OpenDualCamera(v);
            }
        }
    }

    /**
     * Returns to the full-screen camera through hideDualCamera and shows the dual, minimize and
     * hint controls.
     */
    public void OpenFullCamera(View v) {
        hideDualCamera();
        img_camera_dual.setVisibility(View.VISIBLE);
        btn_minimize.setVisibility(View.VISIBLE);
        tv_message.setVisibility(View.VISIBLE);
    }

    /**
     * Turns JPEG bytes into an upright bitmap for onPostExecute. The rotation comes from the
     * CAMERA_ORIENTATION preference; while it is -1 the bytes are written to Temp.jpg, the EXIF
     * orientation read (90, 180 or 270, else 0), stored and the temp file deleted. A failed probe
     * stores nothing and uses 0 for this shot, so the next shot probes again. For example, EXIF
     * ROTATE_90 stores 90, and later shots rotate by 90 without a temp file.
     */
    private void SaveImageTask(byte[]... data) {

        int degree = AppGlobal.getIntegerPreference1(this, "CAMERA_ORIENTATION");
        if (degree == -1) {
            try {
                File outFile = new File(AppGlobal.getWisperAppImageDirectory(), "Temp.jpg");
                FileOutputStream outStream = new FileOutputStream(outFile);
                try {
                    outStream.write(data[0]);
                    outStream.flush();
                } finally {
                    outStream.close();
                }
                try {
                    ExifInterface exif = new ExifInterface(outFile.getAbsolutePath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        degree = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        degree = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        degree = 270;
                    } else {
                        degree = 0;
                    }
                    AppGlobal.setIntegerPreference(this, degree, "CAMERA_ORIENTATION");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    outFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (degree == -1) {
                degree = 0;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data[0], 0, data[0].length);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        onPostExecute(bitmap);
    }

    /**
     * Finishes a capture: turns the flash off, flips front-camera shots, then crops to the
     * on-screen area. Each crop maps a view's rectangle from preview coordinates to photo pixels
     * with setRectToRect(preview, photo, CENTER): with a 540×960 preview and a 1080×1920 photo the
     * scale is 2, so a pane 540 wide and spanning 0 to 480 vertically becomes the 1080×960 top
     * half. Dual step 2 fills the back pane; step 3 fills the front pane and composes both; full
     * mode edits when fullscreen or sends directly otherwise.
     */
    private void onPostExecute(Bitmap photo) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
        // Mirroring horizontally and then rotating by 180° leaves the front-camera photo flipped
        // top to bottom overall.
        if (cameraIndex == 1) {
            Matrix matrix = new Matrix();
            matrix.setScale(-1, 1);
            matrix.postTranslate(photo.getWidth(), photo.getWidth());
            Bitmap bitmap = Bitmap.createBitmap(photo, 0, 0,
                    photo.getWidth(), photo.getHeight(), matrix, true);

            Matrix matrix1 = new Matrix();
            matrix1.postRotate(180);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix1, true);
            photo = bitmap;
        }
        if (cameraIdentifier == 2) {

            RectF previewrect;
            if (cameraIndex == 0) {
                previewrect = new RectF(mBackCamPreview.getLeft(), mBackCamPreview.getTop(),
                        mBackCamPreview.getRight(), mBackCamPreview.getBottom());
            } else {
                previewrect = new RectF(mFrontCamPreview.getLeft(), mFrontCamPreview.getTop(),
                        mFrontCamPreview.getRight(), mFrontCamPreview.getBottom());
            }
            RectF source = new RectF(0, 0, photo.getWidth(),
                    photo.getHeight());
            RectF result_rect = new RectF(0, pictureViewBack.getTop(),
                    pictureViewBack.getRight(), pictureViewBack.getBottom());
            Matrix matrix1 = new Matrix();
            matrix1.mapRect(result_rect);
            matrix1.setRectToRect(previewrect, source,
                    Matrix.ScaleToFit.CENTER);
            matrix1.mapRect(result_rect);
            Bitmap result = Bitmap.createBitmap(photo, (int) result_rect.left,
                    (int) result_rect.top, (int) result_rect.width(),
                    (int) result_rect.height());
            pictureViewBack.setImageBitmap(result);
            pictureViewBack.setVisibility(View.VISIBLE);

            // The step 2 camera is released and its preview removed before step 3 opens a camera
            // in the other container.
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
            if (cameraIndex == 0) {
                back_camera_preview.removeView(mBackCamPreview);
                mBackCamPreview = null;
            } else {
                back_camera_preview.removeView(mFrontCamPreview);
                mFrontCamPreview = null;
            }
            // Step 3 starts on the front camera, whichever lens step 2 used.
            cameraIdentifier = 3;
            camera = openFrontFacingCamera();
            mFrontCamPreview = new CameraPreviewScanner(this, camera);
            front_camera_preview.addView(mFrontCamPreview, 0);
            pictureView.setImageBitmap(null);
        } else if (cameraIdentifier == 3) {
            tv_snap_came1.setVisibility(View.GONE);
            tv_snap_came2.setVisibility(View.GONE);
            cameraIdentifier = 3;
            RectF previewrect;
            if (cameraIndex == 0) {
                previewrect = new RectF(mBackCamPreview.getLeft(), mBackCamPreview.getTop(),
                        mBackCamPreview.getRight(), mBackCamPreview.getBottom());
            } else {
                previewrect = new RectF(mFrontCamPreview.getLeft(), mFrontCamPreview.getTop(),
                        mFrontCamPreview.getRight(), mFrontCamPreview.getBottom());
            }
            RectF source = new RectF(0, 0, photo.getWidth(), photo.getHeight());
            RectF result_rect = new RectF(0, pictureView.getTop(), pictureView.getRight(), pictureView.getBottom());
            Matrix matrix1 = new Matrix();
            matrix1.mapRect(result_rect);
            matrix1.setRectToRect(previewrect, source, Matrix.ScaleToFit.CENTER);
            matrix1.mapRect(result_rect);
            Bitmap result = Bitmap.createBitmap(photo, (int) result_rect.left,
                    (int) result_rect.top, (int) result_rect.width(), (int) result_rect.height());
            pictureView.setImageBitmap(result);
            if (cameraIndex == 0) {
                front_camera_preview.removeView(mBackCamPreview);
                mBackCamPreview = null;
            } else {
                front_camera_preview.removeView(mFrontCamPreview);
                mFrontCamPreview = null;
            }
            pictureView.setVisibility(View.VISIBLE);
            // The two panes are captured together as one bitmap of the dual container, and that
            // becomes the editable image.
            Bitmap rotatedBitmap = ChatFragment.getBitmapFromView(layout_dual_camera_container);
            DisplayImageEditoptions(rotatedBitmap);
        } else {
            // A fullscreen outer layout crops the camera layout's area and opens the editor on it.
            if (chatFragment.isOuterLayoutFullscreen()) {

                RectF previewrect = new RectF(cameraPreview.getLeft(), cameraPreview.getTop(),
                        cameraPreview.getRight(), cameraPreview.getBottom());
                RectF source = new RectF(0, 0, photo.getWidth(), photo.getHeight());
                RectF result_rect = new RectF(0, layout_camera.getTop(),
                        layout_camera.getRight(), layout_camera.getBottom());
                Matrix matrix1 = new Matrix();
                matrix1.mapRect(result_rect);
                matrix1.setRectToRect(previewrect, source,
                        Matrix.ScaleToFit.CENTER);
                matrix1.mapRect(result_rect);
                Bitmap result = Bitmap.createBitmap(photo,
                        (int) result_rect.left, (int) result_rect.top,
                        (int) result_rect.width(), (int) result_rect.height());
                DisplayImageEditoptions(result);
            } else {
                // Otherwise the photo is resized to the screen and sent without editing; the crop
                // starts a quarter of the way down the photo instead of at the mapped top.
                photo = chatFragment.getResizedBitmap(photo,
                        device_width, device_height);

                RectF previewrect = new RectF(cameraPreview.getLeft(), cameraPreview.getTop(),
                        cameraPreview.getRight(), cameraPreview.getBottom());
                RectF source = new RectF(0, 0, photo.getWidth(),
                        photo.getHeight());

                RectF result_rect = new RectF(0, layout_camera.getTop(),
                        layout_camera.getRight(), layout_camera.getBottom());

                Matrix matrix1 = new Matrix();
                matrix1.mapRect(result_rect);
                matrix1.setRectToRect(previewrect, source,
                        Matrix.ScaleToFit.CENTER);

                matrix1.mapRect(result_rect);

                Bitmap result = Bitmap.createBitmap(photo,
                        (int) result_rect.left, (photo.getHeight() / 4),
                        (int) result_rect.width(), (int) result_rect.height());
                SendImageEditoptions(result);
            }
        }
    }

    /**
     * Passes preview touches to a GestureDetector whose listener only reacts to confirmed single
     * taps, calling onTapForClick; onDown returns true because the detector must accept the down
     * event for the rest of the gesture to reach it.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {


            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                try {
                    onTapForClick();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return super.onSingleTapConfirmed(e);
            }
        }
    }

    /**
     * Finds the newest image in the shared media store by date added, takes the first row whose
     * file exists, decodes it small and blurred into bitmapBlur and turns it upright from its EXIF
     * orientation (6 to 90°, 3 to 180°, 8 to 270°, the standard EXIF codes). A failure is printed
     * and leaves bitmapBlur as it was.
     */
    private class CreateBlurBitmap extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
                if (cursor.getCount() > 0) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String imagePath = cursor.getString(1);

                        File imgFile = new File(imagePath);
                        if (imgFile.exists()) {
                            bitmapBlur = decodeSampledBitmapFromResource(imagePath, 70);
                            cursor.close();

                            ExifInterface exif = null;
                            try {
                                exif = new ExifInterface(imgFile.getAbsolutePath());
                                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

                                Matrix matrix = new Matrix();
                                int rotate = 0;
                                if (orientation == 6) {
                                    rotate = 90;
                                    matrix.postRotate(rotate);
                                } else if (orientation == 3) {
                                    rotate = 180;
                                    matrix.postRotate(rotate);
                                } else if (orientation == 8) {
                                    rotate = 270;
                                    matrix.postRotate(rotate);
                                }

                                bitmapBlur = Bitmap.createBitmap(bitmapBlur, 0, 0, bitmapBlur.getWidth(), bitmapBlur.getHeight(), matrix, true); // rotating bitmap
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }

                            break;
                        }

                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Keeps mConnectionClass current with each quality change the manager reports; onResume
     * registers it and onPause removes it.
     */
    private class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;
        }
    }

    /**
     * Downloads a file while the bandwidth sampler runs, to measure the connection quality
     */
    private class DownloadImage extends AsyncTask<String, Void, Void> {

        /**
         * Sampling begins on the main thread before the download starts, so the whole transfer is
         * measured.
         */
        @Override
        protected void onPreExecute() {
            mDeviceBandwidthSampler.startSampling();
        }

        /**
         * The response is read to the end and discarded; an IOException simply ends the attempt,
         * and onPostExecute still stops sampling.
         */
        @Override
        protected Void doInBackground(String... arg0) {

            String imageURL = arg0[0];

            try {
                URL url = new URL(imageURL);
                URLConnection connection = url.openConnection();
                connection.setUseCaches(false);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    byte[] buffer = new byte[1024];

                    // Read and discard the stream so the sampler can measure it.
                    while (input.read(buffer) != -1) {

                    }
                } finally {
                    input.close();
                }
            } catch (IOException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mDeviceBandwidthSampler.stopSampling();
            // While the quality is still UNKNOWN another download starts, up to 5 retries, so the
            // chain begun in onCreate makes at most 6 downloads; retries use plain execute, which
            // from API 11 queues them on AsyncTask's serial executor.
            if (mConnectionClass == ConnectionQuality.UNKNOWN && mTries < 5) {
                mTries++;
                new DownloadImage().execute(WSConstants.WS_ROOT + "upload/Video/video00.mp4");
            }
        }
    }
}
