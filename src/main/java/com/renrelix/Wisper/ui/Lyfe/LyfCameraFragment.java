package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.facebook.CallbackManager;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamListener;
import com.veldano.streaming.source.R5Camera;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.SocketConstant;
import com.renrelix.Wisper.image_filter.ImageBlurGLSurfaceView;
import com.renrelix.Wisper.multitouch.StickerManageView;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.realm.LiveMessage;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.fragment.LyfePaintFragment;
import com.renrelix.Wisper.ui.fragment.LyfeTextFragment;
import com.renrelix.Wisper.ui.fragment.emojis.Emojis_Fragment;
import com.renrelix.Wisper.utility.GPSTracker;
import com.renrelix.Wisper.videffect.view.VideoSurfaceView;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.views.DeviceRelativeLayout;
import com.renrelix.Wisper.views.LiveCameraPreview;
import com.renrelix.Wisper.ws.WsResponseListener;

import io.realm.Realm;
import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera screen for photo, video and live broadcast. It reacts to stream events and to the system
 * auto-rotate setting.
 */
public class LyfCameraFragment extends Fragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, onStickerTouch, R5ConnectionListener, R5StreamListener, WsResponseListener , ActivityCompat.OnRequestPermissionsResultCallback {

    //region Variable
    GPSTracker gps;
    int orientation;
    int myorientation;
    double latitude;
    double longitude;

    private LiveLyfeChatFragment lyfeChatFragment;

    private String userid;
    private String uniqueId;
    public String StreamName;

    ImageButton btn_close;
    ImageButton btn_send_lyfe;
    ImageButton btn_text_lyfe;
    public ToggleButton btn_facebook;
    ImageButton btn_done;
    ImageButton btn_lyfe_live;
    ImageButton btn_live_chat;
    ImageButton btn_record_video;
    ImageButton btn_stickers;
    public ImageButton btn_paint;
    public ImageButton btn_text;

    public LinearLayout layout_save_control;
    public FrameLayout layout_text_container;
    public FrameLayout layout_paint_container;
    public FrameLayout layout_chat_container;
    private FrameLayout layout_editing_controls;

    protected R5Stream publish;
    private R5Camera r5camera;
    private LiveCameraPreview r5VideoView;
    Animation bounce_up;
    Animation focus_animation;
    private TextView tv_lyfe_views;
    private TextView tv_message;

    int degree_paint;

    private long start_time;
    private long down;

    private VideoSurfaceView video_view;

    private RelativeLayout layout_lyfe;
    private FrameLayout layout_dual_camera_container;

    private TextView tv_snap_came1;
    private TextView tv_snap_came2;

    private LinearLayout layout_camera_control;
    private LinearLayout layout_settings;

    private FragmentManager fragmentManager;

    private File encoded_video_file;

    private ImageView img_lyfe_live_ended;
    private ImageView pictureViewBack;
    private CameraPreviewScanner mFrontCamPreview;
    private CameraPreviewScanner mBackCamPreview;

    private RelativeLayout layout_water_mark;

    private SensorManager mSensorManager;

    private FrameLayout front_camera_preview;

    private Bitmap my_bitmap;
    public ToggleButton btn_location;

    public ToggleButton btn_accessibility;
    private ProgressBar progressBar_camera;

    Button queen_button;
    private DeviceRelativeLayout layout_rotating;
    public Bitmap liveImage;
    CallbackManager callbackManager;
    protected int camOrientation;

    public LyfCameraFragment() {
        // Required empty public constructor
    }

    //endregion

    public static LyfCameraFragment newInstance() {
        LyfCameraFragment fragment = new LyfCameraFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null if the context is not an Activity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Any host that is not a HomeActivity is cast to ProfileLyfActivity, so a third host type
     * throws ClassCastException. Returns null while activity is null.
     */
    public SocketBaseActivity getActiviti() {
        if (activity instanceof HomeActivity) {
            return (HomeActivity) activity;
        } else {
            return (ProfileLyfActivity) activity;
        }
    }


    /**
     * Unchecked cast; callers must know the host is a HomeActivity.
     */
    public HomeActivity getHomeActivity() {
        return (HomeActivity) activity;
    }

    /**
     * Unchecked cast; callers must know the host is a ProfileLyfActivity.
     */
    public ProfileLyfActivity getProfileLyfActivity() {
        return (ProfileLyfActivity) activity;
    }


    Button btnBack;
    Button btnFlash;
    /**
     * Boxed Boolean. If it were null, the && checks in the receivers would throw on unboxing.
     */
    public Boolean isBroadcast = false;
    public Boolean isBroadcasting = false;
    public boolean isAutorotate = false;
    public int accessibility = 0;
    public int cameraIndex = 0;
    int degree;

    Toast toast;
    public String liveStreamName;

    public boolean isBackpressed = true;

    public boolean isViewFinish = false;


    private FrameLayout frame_stickers;
    public StickerManageView lyfe_stickers;

    Animation fade_in;
    private ImageView img_camera_full;
    private ImageView img_camera_dual;
    private ImageView img_camera_flip;
    private ImageView pictureView;

    // Starts video recording once the capture button has been held for a short moment
    public CountDownTimer Timer = new CountDownTimer(10000, 50) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Elapsed hold time. For example, millisUntilFinished 9800 gives 200 ms, which
                // passes the 150 ms threshold.
                long timerProgress = 10000 - millisUntilFinished;
                // Once the finger is lifted, the timer stops and recording can no longer begin.
                if (Action_up) {
                    isRecording = false;
                    Timer.cancel();
                } else if (timerProgress > 150 && !isRecording && cameraIdentifier == 0) {
                    isRecording = true;
                    Timer.cancel();
                    startRecording();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Routes confirmed single taps to onTapForClick. The constructor replaces the fragment-wide
     * gestureDetector, so every instance uses the most recently created detector.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Returning true here keeps the detector tracking the gesture. Without it,
             * onSingleTapConfirmed is never reported.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTapForClick();
                return super.onSingleTapConfirmed(e);
            }
        }
    }

    public OnSwipeTouchListener listener;
    public GestureDetector gestureDetector;

    private Activity activity;

    private FrameLayout cameraPreviewFrame;
    private CameraPreviewScanner cameraPreview;
    private FrameLayout back_camera_preview;

    final private int WIDTH = 640;
    final private int HEIGHT = 480;

    private MediaRecorder mediaRecorder;

    int REQ_SHARE_LYFE = 2026;

    private ImageBlurGLSurfaceView cameraImagePreview;
    public File file_overlay;

    private File video_file;
    private File outFile;

    private String fileName;
    private boolean Action_up = false;
    public Camera camera;
    private boolean isCaptured = false;
    /**
     * Hold-to-record only starts while this is 0.
     */
    private int cameraIdentifier = 0;

    public String mediaName;
    public boolean isSaved;
    public boolean isCapturedDisapled;

    Rect rect = null;
    private boolean isRecording = false;
    /**
     * Must stay declared above mCountDownTimer, which reads it in its field initializer.
     */
    private int msecondsToRun = 11000;

    public boolean isCloseClicked = false;
    public boolean isDoneClicked = false;
    boolean isOncreate = false;
    private ProgressBar progressBar;
    ImageButton btn_share;
    ImageButton btn_save;
    private Bitmap bitmapBlur = null;
    private Emojis_Fragment emojisLyfe_Fragment;
    private Realm realm;

    int index = 0;
    String[] fonts = new String[]{"default", "BranchingMouse_Becker.ttf",
            "Evil_Dead.ttf", "Hancock.ttf", "Hawaii_Lover.ttf"};

    private LyfePaintFragment paintFragment;
    public LyfeTextFragment textFragment;

    /**
     * The Handler is created with the fragment, so callbacks arrive on that thread. The host
     * activity itself is the accelerometer listener: it is registered while system auto-rotate is
     * on and unregistered when it is off.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            isAutorotate = selfChange;
            if (Settings.System.getInt(getActiviti().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                if (layout_editing_controls.getVisibility() == View.VISIBLE) {
                    // SCREEN_ORIENTATION_FULL_USER exists from API 18. On older devices the
                    // requested orientation is left unchanged.
                    if (Build.VERSION.SDK_INT >= 18) {
                        getActiviti().setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                    }
                } else {
                    getActiviti().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (activity instanceof HomeActivity) {
                    mSensorManager.registerListener(getHomeActivity(),
                            mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                } else {
                    mSensorManager.registerListener(getProfileLyfActivity(),
                            mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                }
            } else {
                getActiviti().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (activity instanceof HomeActivity) {
                    mSensorManager.unregisterListener(getHomeActivity());
                } else {
                    mSensorManager.unregisterListener(getProfileLyfActivity());
                }
            }
        }
    };

    /**
     * Applies only while broadcasting. It relies on StreamName being non-null whenever both flags
     * are true, and matches stream names ignoring case.
     */
    private BroadcastReceiver OnJoinedOrLeftLiveStream = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (isBroadcast && isBroadcasting) {
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("JoinedOrLeftLiveStream"));
                    if (StreamName.equalsIgnoreCase(jsonObject.getString("streamName"))) {

                        // The view count is applied before the message is stored, and is applied
                        // even if storing fails.
                        if (jsonObject.has("updatedView")) {
                            UpdateLyfeViews(jsonObject.getInt("updatedView"));
                        }

                        // Each notice opens its own Realm instance, which the finally block
                        // closes.
                        Realm realm = AppGlobal.getWisperDB(getActiviti());
                        try {
                            realm.beginTransaction();
                            LiveMessage liveMessage = realm.createObject(LiveMessage.class);
                            liveMessage.setAccessibility(jsonObject.getInt("liveAccessibility"));
                            // Join/leave notices get SocketConstant.UNDELIVEREDIDENTIFER as
                            // countdown, while chat messages in OnLive_Message_V5 get 25.
                            liveMessage.setCountdown(SocketConstant.UNDELIVEREDIDENTIFER);
                            liveMessage.setMessage_type(0);
                            liveMessage.setCreatedDate(AppGlobal.convertStringToDate(jsonObject.getString("createdDate")));
                            liveMessage.setMessage(jsonObject.getString("message"));
                            liveMessage.setPublicImage(jsonObject.getString("publicImage"));
                            liveMessage.setSenderId(jsonObject.getInt("senderId"));
                            liveMessage.setStreamName(jsonObject.getString("streamName"));
                            liveMessage.setSender_wisperid(jsonObject.getString("sender_wisperid"));
                            liveMessage.setUniqueId(jsonObject.getString("uniqueId"));
                            realm.commitTransaction();
                            // The first message shows the chat panel, and later ones refresh the
                            // existing chat fragment.
                            if (layout_chat_container.getVisibility() != View.VISIBLE) {
                                ShowStreamChatView();
                            } else {
                                lyfeChatFragment.refreshChat();
                            }

                            // Looked up by "uniqueKey", not "uniqueId". The first transaction must
                            // be committed before this one begins, because Realm transactions
                            // cannot nest.
                            if (jsonObject.has("total_viewer")) {
                                Lyf myLyfs = realm.where(Lyf.class)
                                        .equalTo("uniqueId", jsonObject.getString("uniqueKey")).findFirst();
                                if (myLyfs != null) {
                                    realm.beginTransaction();
                                    myLyfs.setLyfViews(jsonObject.getInt("total_viewer"));
                                    realm.commitTransaction();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            realm.close();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver OnLive_Message_V5 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (isBroadcast && isBroadcasting) {
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("Live Message V5"));
                    if (StreamName != null) {
                        if (StreamName.equalsIgnoreCase(jsonObject.getString("streamName"))) {

                            Realm realm = AppGlobal.getWisperDB(getActiviti());
                            try {
                                realm.beginTransaction();
                                LiveMessage liveMessage = realm.createObject(LiveMessage.class);
                                // liveAccessibility is optional for chat messages but read
                                // unconditionally for join/leave notices.
                                if (jsonObject.has("liveAccessibility")) {
                                    liveMessage.setAccessibility(jsonObject.getInt("liveAccessibility"));
                                }
                                liveMessage.setCountdown(25);
                                liveMessage.setMessage_type(0);
                                liveMessage.setCreatedDate(AppGlobal.convertStringToDate(jsonObject.getString("createdDate")));
                                liveMessage.setMessage(jsonObject.getString("message"));
                                liveMessage.setPublicImage(jsonObject.getString("publicImage"));
                                liveMessage.setSenderId(jsonObject.getInt("senderId"));
                                liveMessage.setStreamName(jsonObject.getString("streamName"));
                                liveMessage.setUniqueId(jsonObject.getString("uniqueId"));
                                realm.commitTransaction();

                                if (layout_chat_container.getVisibility() != View.VISIBLE) {
                                    ShowStreamChatView();
                                } else {
                                    lyfeChatFragment.refreshChat();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                realm.close();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Clears the hold timer so a late tick cannot start recording after a photo. The JPEG bytes
     * are saved on a background thread.
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

        public void onPictureTaken(byte[] data, Camera cameras) {
            btn_text_lyfe.setVisibility(View.GONE);
            isCaptured = true;
            isSaved = false;
            isCapturedDisapled = false;
            Timer.cancel();
            // From Honeycomb on, plain execute() runs tasks one at a time on a single thread. The
            // thread pool lets saves run in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
            } else {
                new SaveImageTask().execute(data);
            }
        }
    };

    /**
     * Recording progress timer. It ticks every 10 ms and stops a still-running recording after
     * 11000 ms, which caps clip length.
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(msecondsToRun, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The progress value is elapsed milliseconds. For example, 6000 ms remaining sets
            // progress to 5000.
            long timerProgress = msecondsToRun - millisUntilFinished;
            if (isRecording) {
                progressBar.setProgress((int) (timerProgress));
            }
        }

        @Override
        public void onFinish() {
            if (isRecording) {
                stopRecording();
                isRecording = false;
            }
        }
    };

    /**
     * Press-and-hold capture. It does nothing while isBroadcast is true. It returns false so the
     * view's own onTouchEvent still runs. The view must consume ACTION_DOWN (for example by being
     * clickable) for MOVE and UP to reach this listener.
     */
    public View.OnTouchListener OnRecordTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!isBroadcast) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isCaptured = false;
                            // Bounds are in parent coordinates, while event.getX/getY are relative
                            // to the view, so later checks add getLeft/getTop. For example, a
                            // button at left 100 touched at x 20 is tested at 120.
                            rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            Action_up = false;
                            down = System.currentTimeMillis();
                            Timer.cancel();
                            Timer.start();
                            break;
                        case MotionEvent.ACTION_UP:
                            tv_message.setText(getString(R.string.hold_for_recording));
                            long diff = System.currentTimeMillis() - down;
                            Action_up = true;
                            // A release after more than 1500 ms of recording keeps the clip. A
                            // shorter hold that already started recording is different. For
                            // example, released at 1200 ms: the clip is cancelled, and a photo is
                            // taken instead if the finger is still on the button.
                            if (diff > 1500 && isRecording) {
                                stopRecording();
                                isRecording = false;
                            } else {
                                if (!isCaptured) {
                                    if (isRecording == true) {
                                        cancelRecording();
                                        isRecording = false;
                                    }

                                    isRecording = false;
                                    Timer.cancel();
                                    // A photo is taken only when the finger is lifted inside the
                                    // button's bounds.
                                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                                        try {
                                            camera.takePicture(null, null, jpegCallback);
                                            // Set right after the request so a repeated ACTION_UP
                                            // cannot fire a second shot before jpegCallback runs.
                                            isCaptured = true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Dragging off the button more than 200 ms after the press cancels any
                            // recording in progress. Recording never starts before 150 ms of
                            // holding.
                            if (!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                                if (System.currentTimeMillis() - down > 200) {
                                    if (isRecording) {
                                        cancelRecording();
                                        isRecording = false;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                }
            }
            return false;
        }
    };

    boolean isOnDelete = false;

    // Greys out an image button while it is pressed
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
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
            if (event.getAction() == MotionEvent.ACTION_MOVE
                    && !rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                ((ImageButton) v).setColorFilter(null);
            }
            return false;
        }
    };
}
