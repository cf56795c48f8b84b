/*
 * Runs the capture screen inside HomeActivity or ProfileLyfActivity. It opens the device camera,
 * takes photos or hold-to-record clips, and lets the user add text, paint, stickers and filters
 * before the result is saved, shared or posted as a Lyf record in Realm. A separate live mode
 * publishes the camera over an R5 stream, uploads a blurred thumbnail, announces the stream on the
 * shared socket client, and takes viewer and chat messages through local broadcasts. Touch
 * listeners, lifecycle callbacks and AsyncTasks share plain fields, mainly camera, cameraIndex,
 * cameraIdentifier and the isSaved, isBroadcast and isBroadcasting flags. Capture flows from the
 * record button to jpegCallback and SaveImageTask, or to startRecording, stopRecording and
 * showVideo, and ends in SendImageLyfe or SendVideoLyfe, which close the screen through the host's
 * back handling.
 */
package com.renrelix.Wisper.ui.Lyfe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.BitmapCompat;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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
import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.WisperApplication;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.SocketConstant;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.db.model.LyfUploadData;
import com.renrelix.Wisper.image_filter.ImageBlurGLSurfaceView;
import com.renrelix.Wisper.image_filter.filters.Rotation;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.interfaces.FileSaveListener;
import com.renrelix.Wisper.multitouch.StickerManageView;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.realm.LiveMessage;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SelectContactActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.fragment.LyfePaintFragment;
import com.renrelix.Wisper.ui.fragment.LyfeTextFragment;
import com.renrelix.Wisper.ui.fragment.emojis.Emojis_Fragment;
import com.renrelix.Wisper.utility.CustomMultiPartEntity;
import com.renrelix.Wisper.utility.GPSTracker;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.videffect.DeuteranopiaEffect;
import com.renrelix.Wisper.videffect.GreyScaleEffect;
import com.renrelix.Wisper.videffect.NoEffect;
import com.renrelix.Wisper.videffect.ProtanopiaEffect;
import com.renrelix.Wisper.videffect.SepiaEffect;
import com.renrelix.Wisper.videffect.SharpenEffect;
import com.renrelix.Wisper.videffect.view.VideoSurfaceView;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.views.DeviceRelativeLayout;
import com.renrelix.Wisper.views.LiveCameraPreview;
import com.renrelix.Wisper.views.WisperLoader;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.ImageUploadResponse;
import com.renrelix.Wisper.wsmodel.WsRequestData;
import com.veldano.streaming.R5Connection;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.R5StreamProtocol;
import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamEvent;
import com.veldano.streaming.event.R5StreamListener;
import com.veldano.streaming.source.R5AdaptiveBitrateController;
import com.veldano.streaming.source.R5Camera;
import com.veldano.streaming.source.R5Microphone;

import io.realm.Realm;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements the click, toggle, sticker-touch, R5 connection and stream, web-service
 * and permission callbacks itself. Most listeners installed in setViews are therefore this object,
 * and the onClick and onCheckedChanged switches tell the buttons apart by view id.
 */
public class LyfCameraFragment extends Fragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, onStickerTouch, R5ConnectionListener, R5StreamListener, WsResponseListener , ActivityCompat.OnRequestPermissionsResultCallback {

    //region Variable
    GPSTracker gps;
    /**
     * Last layout state chosen by onSensorChanged, held as an ExifInterface orientation constant.
     * It only changes while the camera controls are visible. Each branch compares against it so
     * the same layout is not rebuilt on every sensor event.
     */
    int orientation;
    /**
     * Copies Configuration.orientation from onConfigurationChanged (1 portrait, 2 landscape) and
     * starts at 1. onLongPressMove uses it to choose how a touch point is mapped onto the sticker
     * delete button.
     */
    int myorientation;
    /**
     * Read from GPSTracker when the location toggle is switched on and again on resume. Both stay
     * 0 until then. SendImageLyfe and SendVideoLyfe store them as "lat,long" whatever the toggle's
     * state; UploadImageAsyncTask checks the toggle itself.
     */
    double latitude;
    double longitude;

    /**
     * Created on the first chat message, or when the chat button is tapped while live, and then
     * reused. OnBroadcastTouch pops it from the back stack and nulls it when the stream stops, so
     * the next stream builds a new one bound to its own stream name.
     */
    private LiveLyfeChatFragment lyfeChatFragment;

    private String userid;
    /**
     * Key of the Lyf record that UploadImageAsyncTask writes for the current stream. Later used to
     * find that record when the stream stops or is kept on display.
     */
    private String uniqueId;
    /**
     * Plain name the R5 stream is published under. The live receivers match incoming messages
     * against it, while liveStreamName holds the encoded form sent to the server.
     */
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

    /**
     * Active R5 publisher. It is non-null only between StartLiveStreaming and
     * StopLiveVIdeoStreaming or onDestroy, both of which stop it and clear the field.
     */
    protected R5Stream publish;
    private R5Camera r5camera;
    /**
     * Live preview view added by StartLiveStreaming. When it is present, StopLiveVIdeoStreaming
     * releases the camera, removes the view and returns to cameraIdentifier 0.
     */
    private LiveCameraPreview r5VideoView;
    Animation bounce_up;
    Animation focus_animation;
    private TextView tv_lyfe_views;
    private TextView tv_message;

    /**
     * Rotation applied to the paint and sticker layers in the editing view. It equals degree
     * except for ROTATION_180, where it stays 0 while degree becomes 180.
     */
    int degree_paint;

    /**
     * Wall-clock millis taken when START_STREAMING arrives. OnBroadcastTouch subtracts it to show
     * the stream's duration after stopping.
     */
    private long start_time;
    /**
     * Time of the last ACTION_DOWN on the record button. ACTION_UP and ACTION_MOVE measure how
     * long the finger has been held from this value.
     */
    private long down;

    private VideoSurfaceView video_view;

    private RelativeLayout layout_lyfe;
    private FrameLayout layout_dual_camera_container;

    private TextView tv_snap_came1;
    private TextView tv_snap_came2;

    private LinearLayout layout_camera_control;
    private LinearLayout layout_settings;

    private FragmentManager fragmentManager;

    /**
     * Output file of the FFmpeg save in EncodeVideo. Once isSaved is set, Done posts this file
     * instead of the raw recording, and a new encode deletes the previous one first.
     */
    private File encoded_video_file;

    private ImageView img_lyfe_live_ended;
    private ImageView pictureViewBack;
    private CameraPreviewScanner mFrontCamPreview;
    private CameraPreviewScanner mBackCamPreview;

    private RelativeLayout layout_water_mark;

    private SensorManager mSensorManager;

    private FrameLayout front_camera_preview;

    /**
     * The still currently shown for editing, set by DisplayImageEditoptions. rotateImage builds
     * rotated copies from it.
     */
    private Bitmap my_bitmap;
    public ToggleButton btn_location;

    public ToggleButton btn_accessibility;
    private ProgressBar progressBar_camera;

    Button queen_button;
    private DeviceRelativeLayout layout_rotating;
    /**
     * First frame grabbed when streaming starts, rotated by generateBitmap. UploadImageAsyncTask
     * shrinks and blurs it into the thumbnail, and OnBroadcastTouch shows it as the still after
     * the stream ends.
     */
    public Bitmap liveImage;
    CallbackManager callbackManager;
    /**
     * The camera's sensor orientation plus the current display rotation, mod 360. It is recomputed
     * by applyDeviceRotation each time a camera is opened and feeds setDisplayOrientation and the
     * R5 camera's orientation.
     */
    protected int camOrientation;

    public LyfCameraFragment() {
        // Required empty public constructor
    }

    //endregion

    public static LyfCameraFragment newInstance() {
        // Takes no arguments; all setup happens in onCreateView, setViews and onStart.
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
        // The host is stored as a plain Activity and cast back on each use by getActiviti,
        // getHomeActivity and getProfileLyfActivity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public SocketBaseActivity getActiviti() {
        // Any host that is not a HomeActivity is cast to ProfileLyfActivity, so the fragment only
        // works inside one of those two. The shared SocketBaseActivity type gives access to user,
        // device sizes, fonts, aes_Helper and the mapper.
        if (activity instanceof HomeActivity) {
            return (HomeActivity) activity;
        } else {
            return (ProfileLyfActivity) activity;
        }
    }


    /**
     * This accessor and getProfileLyfActivity cast without checking. Every caller in this class
     * tests activity instanceof HomeActivity before choosing one of them.
     */
    public HomeActivity getHomeActivity() {
        return (HomeActivity) activity;
    }

    public ProfileLyfActivity getProfileLyfActivity() {
        return (ProfileLyfActivity) activity;
    }


    Button btnBack;
    Button btnFlash;
    /**
     * isBroadcast means live mode is selected, so the record button starts a stream instead of
     * taking a photo. isBroadcasting turns true only when the R5 connection reports
     * START_STREAMING and a frame could be grabbed; it turns false when the stream stops or live
     * mode is left.
     */
    public Boolean isBroadcast = false;
    public Boolean isBroadcasting = false;
    public boolean isAutorotate = false;
    /**
     * 0 or 1, mirrored from the accessibility toggle and its saved preference. It is sent with
     * every saved, posted and live Lyf.
     */
    public int accessibility = 0;
    /**
     * Id of the open camera. openBackFacingCamera sets 0, and openFrontFacingCamera stores the
     * front camera's id, which the rest of the code compares with 1 to choose front-camera
     * handling.
     */
    public int cameraIndex = 0;
    /**
     * Screen rotation recorded by onConfigurationChanged: 0, -90, 180 or 90. Flattened stills are
     * rotated by -degree so the saved image is upright again.
     */
    int degree;

    Toast toast;
    /**
     * Encoded, newline-free form of StreamName built in UploadImageAsyncTask. It is sent in the
     * start, stop and display socket messages.
     */
    public String liveStreamName;

    /**
     * When true, isAllowFinishCamera lets the host finish without consulting onBackPressed. Flows
     * that leave on purpose set it true; live and editing states set it false, so back goes
     * through onBackPressed first.
     */
    public boolean isBackpressed = true;

    /**
     * Set by onBackPressed once the screen is about to finish. onConfigurationChanged stops
     * adjusting layouts after that.
     */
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
                // Ticks every 50 ms and timerProgress is the time held so far. Example: a tick
                // with 9800 ms left gives 200 ms, past the 150 ms threshold. A recording then
                // starts if the finger is still down and the single preview is in use
                // (cameraIdentifier 0).
                long timerProgress = 10000 - millisUntilFinished;
                // A release seen first stops the timer and leaves isRecording false, so the press
                // ends as a photo in OnRecordTouch.
                if (Action_up) {
                    isRecording = false;
                    Timer.cancel();
                } else if (timerProgress > 150 && !isRecording && cameraIdentifier == 0) {
                    // The flag is set and the timer cancelled before startRecording, so this
                    // branch runs once per press.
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
     * Attached to the captured image and video views in editing mode by setTouchListners. Only a
     * confirmed single tap is acted on, and it is passed to onTapForClick.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes the detector's result true, so the view
                // keeps getting the rest of the gesture and a single tap can be confirmed.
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

    /**
     * Request code of the contact picker opened by RedirectToSelectFriends. onActivityResult uses
     * it to tell a share result apart from a Facebook login result.
     */
    int REQ_SHARE_LYFE = 2026;

    private ImageBlurGLSurfaceView cameraImagePreview;
    /**
     * PNG of the edit layer scaled to the video frame, written by EncodeVideo. On save FFmpeg
     * burns it into the clip; on send SendVideoLyfe renames it and queues its path.
     */
    public File file_overlay;

    /**
     * Raw MediaRecorder output, given a fresh random name in the app video directory by initFile
     * on each recording.
     */
    private File video_file;
    /**
     * Destination JPEG for the current still, given a new random name just before saving or
     * sending. SaveImageTask also points it at a temporary Temp.jpg while measuring EXIF rotation.
     */
    private File outFile;

    private String fileName;
    /**
     * True once the finger has lifted. Timer reads it so a quick tap never starts a recording.
     */
    private boolean Action_up = false;
    public Camera camera;
    /**
     * Set when a picture has been requested for the current press, so ACTION_UP does not call
     * takePicture a second time.
     */
    private boolean isCaptured = false;
    /**
     * Capture mode: 0 is the single preview, 2 the first dual shot in the back container, 3 the
     * second dual shot in the front container, and 5 live streaming once the server has accepted
     * the thumbnail.
     */
    private int cameraIdentifier = 0;

    public String mediaName;
    /**
     * True once the current still or clip has been written in its final form. Any edit (text,
     * sticker, paint or sticker move) resets it, so the next save or send writes again.
     */
    public boolean isSaved;
    /**
     * True once a captured still is on screen for editing. Done then flattens it through
     * LyfSaveAndSend instead of waiting for a capture.
     */
    public boolean isCapturedDisapled;

    Rect rect = null;
    private boolean isRecording = false;
    /**
     * Longest recording, in ms, for mCountDownTimer. The progress bar is also driven in
     * milliseconds against it.
     */
    private int msecondsToRun = 11000;

    public boolean isCloseClicked = false;
    public boolean isDoneClicked = false;
    /**
     * True from onCreateView until onStart attaches the first preview. While it is true onResume
     * does not open a camera, so the first open happens only once.
     */
    boolean isOncreate = false;
    private ProgressBar progressBar;
    ImageButton btn_share;
    ImageButton btn_save;
    private Bitmap bitmapBlur = null;
    private Emojis_Fragment emojisLyfe_Fragment;
    private Realm realm;

    /**
     * Position in fonts used by onSwipeRight; 0 means the default typeface.
     */
    int index = 0;
    String[] fonts = new String[]{"default", "BranchingMouse_Becker.ttf",
            "Evil_Dead.ttf", "Hancock.ttf", "Hawaii_Lover.ttf"};

    private LyfePaintFragment paintFragment;
    public LyfeTextFragment textFragment;

    /**
     * Reacts when the user changes the system auto-rotate setting while the view exists.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // selfChange is copied as given; the branch below reads the setting itself.
            isAutorotate = selfChange;
            if (Settings.System.getInt(getActiviti().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                // With auto-rotate on, the editing view may follow the sensor (full user
                // orientation on API 18 and up) while the camera view stays portrait. The host
                // activity is registered for accelerometer events.
                if (layout_editing_controls.getVisibility() == View.VISIBLE) {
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
                // With auto-rotate off the screen is locked to portrait and the host stops
                // receiving accelerometer events.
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
     * Handles viewers joining or leaving the stream. The payload arrives as JSON text in the
     * JoinedOrLeftLiveStream extra.
     */
    private BroadcastReceiver OnJoinedOrLeftLiveStream = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A message is ignored unless this device is broadcasting and the message names
                // this stream; the name match ignores case.
                if (isBroadcast && isBroadcasting) {
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("JoinedOrLeftLiveStream"));
                    if (StreamName.equalsIgnoreCase(jsonObject.getString("streamName"))) {

                        if (jsonObject.has("updatedView")) {
                            UpdateLyfeViews(jsonObject.getInt("updatedView"));
                        }

                        // A separate Realm instance is opened for these writes and closed in
                        // finally. On failure an open transaction is cancelled so the instance is
                        // not closed in the middle of a write.
                        Realm realm = AppGlobal.getWisperDB(getActiviti());
                        try {
                            realm.beginTransaction();
                            LiveMessage liveMessage = realm.createObject(LiveMessage.class);
                            liveMessage.setAccessibility(jsonObject.getInt("liveAccessibility"));
                            // Join and leave entries carry the SocketConstant.UNDELIVEREDIDENTIFER
                            // countdown, while chat entries in OnLive_Message_V5 carry 25.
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
                            // The first message opens the chat panel; once it is showing, later
                            // messages only make it reload.
                            if (layout_chat_container.getVisibility() != View.VISIBLE) {
                                ShowStreamChatView();
                            } else {
                                lyfeChatFragment.refreshChat();
                            }

                            // When the server sends total_viewer, it is copied onto the Lyf whose
                            // uniqueId equals the message's uniqueKey. This happens in a second
                            // transaction after the message itself is committed.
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
                            if (realm.isInTransaction())
                                realm.cancelTransaction();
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

    /**
     * Stores incoming chat messages for this stream. Unlike the join receiver it also checks that
     * StreamName is set and treats liveAccessibility as optional.
     */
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
     * Runs when takePicture delivers the JPEG bytes. It marks the press as captured, stops the
     * hold timer so no recording can start, and passes decoding and cropping to SaveImageTask.
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

        public void onPictureTaken(byte[] data, Camera cameras) {
            btn_text_lyfe.setVisibility(View.GONE);
            isCaptured = true;
            isSaved = false;
            isCapturedDisapled = false;
            Timer.cancel();
            // On API 11 and up the thread-pool executor lets this task run beside the other
            // AsyncTasks instead of queueing behind them. Every task in this class is started the
            // same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
            } else {
                new SaveImageTask().execute(data);
            }
        }
    };

    /**
     * Caps a recording at msecondsToRun ms and drives the progress bar; startRecording restarts
     * it.
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(msecondsToRun, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed ms since the recording started. Example: 9000 ms left of 11000 puts 2000 on
            // the progress bar.
            long timerProgress = msecondsToRun - millisUntilFinished;
            if (isRecording) {
                progressBar.setProgress((int) (timerProgress));
            }
        }

        @Override
        public void onFinish() {
            // When time runs out during a recording, the clip is kept and shown, just as after a
            // long release.
            if (isRecording) {
                stopRecording();
                isRecording = false;
            }
        }
    };

    /**
     * Capture gesture for the record button outside live mode. A tap takes a picture, a hold
     * starts recording through Timer, and releasing after more than 1.5 s keeps the clip.
     */
    public View.OnTouchListener OnRecordTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // In live mode this listener is replaced by OnBroadcastTouch. Returning false leaves
            // the event to the button's own handling.
            if (!isBroadcast) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isCaptured = false;
                            // The button's bounds in its parent's coordinates. Later events add
                            // v.getLeft() and v.getTop() to the local touch point so both are in
                            // the same space.
                            rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            Action_up = false;
                            down = System.currentTimeMillis();
                            Timer.cancel();
                            Timer.start();
                            break;
                        case MotionEvent.ACTION_UP:
                            tv_message.setText(getString(R.string.hold_for_recording));
                            // Example: a 2 s hold that started recording is stopped and kept. A 1
                            // s hold that had already started recording is cancelled instead and,
                            // if released on the button, becomes a photo.
                            long diff = System.currentTimeMillis() - down;
                            Action_up = true;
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
                                    // Only a release inside the button takes the picture; a press
                                    // dragged off and released does nothing.
                                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                                        try {
                                            camera.takePicture(null, null, jpegCallback);
                                            isCaptured = true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Sliding off the button more than 200 ms after the press aborts a
                            // running recording without keeping it.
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

    /**
     * True while a long-pressed sticker is dragged over the sticker button, which then acts as a
     * delete target. onUp removes the sticker if it is released there.
     */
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
            // Returning false keeps the button's normal click handling, so onClick still runs
            // after the grey tint is applied.
            return false;
        }
    };

    /**
     * Prepares the host window and the view, registers observers and the Facebook callback, and
     * starts the blurred gallery image. The camera itself is opened later, in onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Collects Facebook login results; onActivityResult forwards them here.
        callbackManager = CallbackManager.Factory.create();
        Window window = getActiviti().getWindow();
        mSensorManager = (SensorManager) getActiviti().getSystemService(Context.SENSOR_SERVICE);
        // The host window stays on and fullscreen; these flags are set on the activity window, not
        // on this fragment's view.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // On API 18 and up, rotation changes use a crossfade instead of the rotate animation.
        int rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_ROTATE;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
        }
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.rotationAnimation = rotationAnimation;
        window.setAttributes(winParams);


        View rootView = inflater.inflate(R.layout.activity_lyf_camera, container, false);

        // Uses the host's Realm instance. The live receivers and UploadImageAsyncTask's
        // constructor open their own instances instead.
        realm = activity instanceof HomeActivity ? getHomeActivity().realm : getProfileLyfActivity().realm;

        // Placeholder toast, so the filter-swipe handlers can always cancel the previous toast
        // before showing the new effect name.
        toast = Toast.makeText(getActiviti(), "None", Toast.LENGTH_LONG);
        isOncreate = true;
        userid = getActiviti().user.getId();
        myorientation = 1;
        // Watches the auto-rotate setting; onDestroyView unregisters it.
        getActiviti().getContentResolver()
                .registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,
                        rotationObserver);
        listener = new OnSwipeTouchListener(getActiviti());
        setViews(rootView);

        // The blurred newest gallery image is built once in the background. OpenDualCamera later
        // shows it in pictureView.
        if (bitmapBlur == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new CreateBlurBitmap().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new CreateBlurBitmap().execute();
            }
        }

        // Each outcome sets the Facebook toggle from whether the current token holds
        // publish_actions. Only a granted permission stores sharing as enabled in the preferences.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (!AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
                            // Disable button
                            btn_facebook.setChecked(false);
                        } else {
                            AppGlobal.setBooleanPreference(getActiviti(), true, "PREF_FACEBOOK_SHARING_ENABLE");
                            // Enable button
                            btn_facebook.setChecked(true);
                        }

                    }

                    @Override
                    public void onCancel() {

                        // A cancelled login may still leave an earlier token that has the
                        // permission, so the toggle follows the token rather than simply being
                        // cleared.
                        if (AccessToken.getCurrentAccessToken() == null
                                || !AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
                            // Disable button
                            btn_facebook.setChecked(false);
                        } else {
                            AppGlobal.setBooleanPreference(getActiviti(), true, "PREF_FACEBOOK_SHARING_ENABLE");
                            // Enable button
                            btn_facebook.setChecked(true);
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {

                        if (AccessToken.getCurrentAccessToken() == null
                                || !AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
                            // Disable button
                            btn_facebook.setChecked(false);
                        } else {
                            AppGlobal.setBooleanPreference(getActiviti(), true, "PREF_FACEBOOK_SHARING_ENABLE");
                            // Enable button
                            btn_facebook.setChecked(true);
                        }
                    }

                });
        // Tap-to-focus and swipe-down-to-close on the camera preview.
        cameraPreviewFrame.setOnTouchListener(new OnFocusTouch(getActiviti()));
        // The host receives sensor events only when the user has auto-rotate enabled.
        if (Settings.System.getInt(getActiviti().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            if(activity instanceof HomeActivity) {
                mSensorManager.registerListener(getHomeActivity(), mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            }else {
                mSensorManager.registerListener(getProfileLyfActivity(), mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            }
        }
        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Only the first start after onCreateView opens a camera here; later starts leave
        // reopening to onResume.
        if (isOncreate)
        {
            camera=openBackFacingCamera();
            // The preview is added after 500 ms and faded in. If no camera could be opened,
            // isOncreate stays true, so onResume also skips reopening.
            cameraPreview = null;
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    cameraIdentifier=0;
                    if (camera != null) {
                        cameraPreview = new CameraPreviewScanner(getActiviti(), camera);
                        // -1, -1 make the preview fill the frame in both directions, and index 0
                        // places it beneath the frame's other children.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 8388659);
                        cameraPreviewFrame.addView(cameraPreview, 0, layoutParams);
                        cameraPreviewFrame.setVisibility(View.VISIBLE);
                        cameraPreviewFrame.startAnimation(fade_in);
                        isOncreate = false;
                    }
                }
            }, 500L);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (publish != null) {
                publish.stop();
            }
            if (video_view.getMediaPlayer() != null) {
                video_view.releaseMediaPlayer();
            }
            publish = null;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerContentObserver in onCreateView.
        getActiviti().getContentResolver().unregisterContentObserver(rotationObserver);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (camera != null )
        {
            releaseCamera();

            // In single mode the preview view is dropped; initCamera adds a new one on resume.
            if(cameraIdentifier==0) {

                if (cameraPreview != null) {
                    cameraPreviewFrame.removeView(cameraPreview);
                    cameraPreview = null;
                }
            }
            else
            {
                // In dual modes cameraIndex is flipped while the current preview is removed.
                // onResume then calls siwpeCamera, which opens the opposite of cameraIndex, so the
                // same camera comes back. Example: the back camera (0) in mode 2 becomes 1 here,
                // and siwpeCamera then reopens the back camera in the back container.
                if(cameraIdentifier==2) {

                    if(cameraIndex==0) {
                        cameraIndex=1;
                        back_camera_preview.removeView(mBackCamPreview);
                    }
                    else{
                        cameraIndex=0;
                        back_camera_preview.removeView(mFrontCamPreview);

                    }
                }
                else if (cameraIdentifier==3)
                {
                    if(cameraIndex==0) {
                        cameraIndex=1;
                        front_camera_preview.removeView(mBackCamPreview);
                    }
                    else{
                        cameraIndex=0;
                        front_camera_preview.removeView(mFrontCamPreview);
                    }
                }
            }
        }


        if(video_view.getVisibility() == View.VISIBLE && video_view.getMediaPlayer()!=null) {
            video_view.getMediaPlayer().pause();
        }
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnJoinedOrLeftLiveStream);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLive_Message_V5);
        if(activity instanceof HomeActivity){
            mSensorManager.unregisterListener(getHomeActivity());
        }else {
            mSensorManager.unregisterListener(getProfileLyfActivity());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // While live, the same-facing camera is reopened at 640x480 and handed back to the R5
        // camera, so the publisher keeps a source.
        if(isBroadcast && isBroadcasting)
        {
            if(cameraIndex==1) {

                camera = openFrontFacingCamera();
                Camera.Parameters param = camera.getParameters();
                param.setPreviewSize(640, 480);
                camera.setParameters(param);
                // The front camera shows at camOrientation plus 180, mod 360; for example 270
                // becomes 90. The back camera uses camOrientation as it is.
                camera.setDisplayOrientation((camOrientation + 180) % 360);
                r5camera.setCamera(camera);
                r5camera.setOrientation(camOrientation);

            }
            else{

                camera = openBackFacingCamera();
                Camera.Parameters param = camera.getParameters();
                param.setPreviewSize(640, 480);
                camera.setParameters(param);
                camera.setDisplayOrientation(camOrientation % 360);
                r5camera.setCamera(camera);
                r5camera.setOrientation(camOrientation );
            }
            camera.startPreview();


        }
        else
        {
            // Outside live mode the camera is reopened only when none is open, the first preview
            // from onStart already exists, and no captured still or clip is on screen.
            if (camera == null ) {
                if(isOncreate==false)
                {
                    if(cameraImagePreview.getVisibility() == View.VISIBLE)
                    {

                    }
                    else if(video_view.getVisibility() == View.VISIBLE) {

                    } else {
                        try {
                            (new Handler()).postDelayed(new Runnable() {
                                public void run() {
                                    if(cameraIdentifier==0)//0=CameraLive
                                    {
                                        if(cameraIndex==1) {
                                            initCamera(openFrontFacingCamera());
                                        }
                                        else{
                                            initCamera(openBackFacingCamera());
                                        }

                                    }
                                    else
                                    {
                                        siwpeCamera(null);
                                    }

                                }
                            }, 300L);
                            // Location is re-read on resume while the toggle is on. If GPS gives
                            // no location the toggle is turned off, and onCheckedChanged then
                            // clears the saved preference too.
                            if(btn_location.isChecked())
                            {

                                if (gps == null) {
                                    gps = new GPSTracker(getActiviti());
                                }
                                if(!gps.canGetLocation())
                                {
                                    btn_location.setChecked(false);
                                }
                                else
                                {
                                    AppGlobal.setBooleanPreference(getActiviti(),true,"PREF_LOCATION_ENABLE");
                                    latitude= gps.getLatitude();
                                    longitude= gps.getLongitude();
                                }

                            }
                        }catch (Exception ex){
                           ex.printStackTrace();
                        }


                    }
                }

            }

        }

        // Registered here and unregistered in onPause, so live socket messages are only handled
        // while the fragment is in front.
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnJoinedOrLeftLiveStream, new IntentFilter("JoinedOrLeftLiveStream"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnLive_Message_V5, new IntentFilter("Live Message V5"));

        // Resumes the looping clip preview that onPause paused.
        if(video_view.getVisibility() == View.VISIBLE && video_view.getMediaPlayer()!=null) {
            video_view.getMediaPlayer().start();

        }

        // When the camera controls are hidden (editing or overlays), sensor events are turned back
        // on if auto-rotate is enabled.
        if (layout_camera_control.getVisibility() != View.VISIBLE) {
            if (Settings.System.getInt(getActiviti().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                if (activity instanceof HomeActivity) {
                    mSensorManager.registerListener(getHomeActivity(), mSensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                } else {
                    mSensorManager.registerListener(getProfileLyfActivity(), mSensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                }
            }
        }
    }

    /**
     * Shows the exact count below 1000 and whole thousands above it, capped at 10K. Example: 2500
     * fails the below-2000 test, passes below-3000 and shows " 2K"; 15000 shows " 10K".
     */
    private void UpdateLyfeViews(int pCount)
    {
        if(pCount<1000) {
            tv_lyfe_views.setText(" " + pCount);
        }else if (pCount<2000) {
            tv_lyfe_views.setText(" 1K");
        }else if (pCount<3000) {
            tv_lyfe_views.setText(" 2K");
        }else if (pCount<4000) {
            tv_lyfe_views.setText(" 3K");
        }else if (pCount<5000) {
            tv_lyfe_views.setText(" 4K");
        }else if (pCount<6000) {
            tv_lyfe_views.setText(" 5K");
        }else if (pCount<7000) {
            tv_lyfe_views.setText(" 6K");
        }else if (pCount<8000) {
            tv_lyfe_views.setText(" 7K");
        }else if (pCount<9000) {
            tv_lyfe_views.setText(" 8K");
        }else if (pCount<10000) {
            tv_lyfe_views.setText(" 9K");
        }else{
            tv_lyfe_views.setText(" 10K");
        }
    }
    @Override
    public void onStop()
    {
        super.onStop();
    }

	/**
	 * Binds views, installs listeners and the child fragments, and restores the three toggles.
	 * Runs once from onCreateView, before any camera is opened.
	 */
	private void setViews(View v) {

		queen_button = (Button) v.findViewById(R.id.queen_button);
		progressBar_camera = (ProgressBar) v.findViewById(R.id.progressBar);
		btn_share = (ImageButton) v.findViewById(R.id.btn_share);
		btn_send_lyfe = (ImageButton) v.findViewById(R.id.btn_send_lyfe);
		btn_save = (ImageButton) v.findViewById(R.id.btn_save);
		btn_done = (ImageButton) v.findViewById(R.id.btn_done);
		btn_close = (ImageButton) v.findViewById(R.id.btn_close);
		btn_text_lyfe = (ImageButton) v.findViewById(R.id.btn_text_lyfe);
		btn_live_chat = (ImageButton) v.findViewById(R.id.btn_live_chat);
		btn_lyfe_live = (ImageButton) v.findViewById(R.id.btn_lyfe_live);
		btn_text = (ImageButton) v.findViewById(R.id.btn_text);
		btn_paint = (ImageButton) v.findViewById(R.id.btn_brush);
		btnFlash = (Button) v.findViewById(R.id.btnFlash);
		btnFlash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				{

					try {
						// Toggle the torch on the open camera when the device has a flash
						if (getActiviti().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
							Camera.Parameters params = camera.getParameters();
							// Off and torch swap with each other; any other flash mode, such as
							// auto, is switched to torch.
							if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
								params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							} else if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
								params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							} else {
								params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							}
							camera.setParameters(params);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		});

		btnBack = (Button) v.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View aView) {
				// Setting isBackpressed lets isAllowFinishCamera allow the finish without going
				// through onBackPressed.
				isBackpressed = true;
				getActiviti().onBackPressed();
			}
		});

		btn_stickers = (ImageButton) v.findViewById(R.id.btn_stickers);
		img_lyfe_live_ended = (ImageView) v.findViewById(R.id.img_lyfe_live_ended);

		layout_save_control = (LinearLayout) v.findViewById(R.id.layout_save_control);
		tv_snap_came1 = (TextView) v.findViewById(R.id.tv_snap_came1);
		tv_snap_came2 = (TextView) v.findViewById(R.id.tv_snap_came2);
		tv_lyfe_views = (TextView) v.findViewById(R.id.tv_lyfe_views);
		cameraPreviewFrame = (FrameLayout) v.findViewById(R.id.camera_preview);

		cameraPreviewFrame.setVisibility(View.GONE);

		btn_record_video = (ImageButton) v.findViewById(R.id.btn_record_video);

		layout_lyfe = (RelativeLayout) v.findViewById(R.id.layout_lyfe);

		lyfe_stickers = (StickerManageView) v.findViewById(R.id.lyfe_stickers);
		lyfe_stickers.setListners(this);
		// The sticker view is moved out of layout_lyfe into layout_rotating so it rotates with the
		// editing layer, and it is sized to the full device screen below.
		layout_lyfe.removeView(lyfe_stickers);

		layout_paint_container = (FrameLayout) v.findViewById(R.id.layout_paint_container);

		btn_accessibility = (ToggleButton) v.findViewById(R.id.btn_accessibility);
		btn_location = (ToggleButton) v.findViewById(R.id.btn_location);
		btn_facebook = (ToggleButton) v.findViewById(R.id.btn_facebook);
		layout_settings = (LinearLayout) v.findViewById(R.id.layout_settings);
		layout_camera_control = (LinearLayout) v.findViewById(R.id.layout_camera_control);

		video_view = (VideoSurfaceView) v.findViewById(R.id.video_view);

		layout_rotating = (DeviceRelativeLayout) v.findViewById(R.id.layout_rotating);
		layout_rotating.addView(lyfe_stickers);
		layout_rotating.setVisibility(View.GONE);

		lyfe_stickers.getLayoutParams().height = getActiviti().device_height;
		lyfe_stickers.getLayoutParams().width = getActiviti().device_width;
		lyfe_stickers.requestLayout();

		// These buttons turn grey while pressed through onTouchListener; their clicks still reach
		// onClick.
		btn_share.setOnTouchListener(onTouchListener);
		btn_send_lyfe.setOnTouchListener(onTouchListener);
		btn_save.setOnTouchListener(onTouchListener);
		btn_done.setOnTouchListener(onTouchListener);
		btn_close.setOnTouchListener(onTouchListener);

		RelativeLayout layout_camera = (RelativeLayout) v.findViewById(R.id.layout_camera);
		// The camera area is forced to the full device height.
		layout_camera.getLayoutParams().height = getActiviti().device_height;
		layout_camera.requestLayout();
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);

		layout_water_mark = (RelativeLayout) v.findViewById(R.id.layout_water_mark);

		img_camera_dual = (ImageView) v.findViewById(R.id.img_camera_dual);
		img_camera_dual.setVisibility(View.GONE);
		img_camera_full = (ImageView) v.findViewById(R.id.img_camera_full);
		img_camera_full.setVisibility(View.GONE);
		img_camera_flip = (ImageView) v.findViewById(R.id.img_camera_flip);

		layout_dual_camera_container = (FrameLayout) v.findViewById(R.id.layout_dual_camera_container);
		back_camera_preview = (FrameLayout) v.findViewById(R.id.back_camera_preview);
		front_camera_preview = (FrameLayout) v.findViewById(R.id.front_camera_preview);
		layout_dual_camera_container.setVisibility(View.GONE);

		pictureView = (ImageView) v.findViewById(R.id.pictureView);
		pictureViewBack = (ImageView) v.findViewById(R.id.pictureViewback);

		cameraImagePreview = (ImageBlurGLSurfaceView) v.findViewById(R.id.cameraImagePreview);

		layout_paint_container.setVisibility(View.GONE);

		layout_text_container = (FrameLayout) v.findViewById(R.id.layout_text_container);

		layout_chat_container = (FrameLayout) v.findViewById(R.id.layout_chat_container);

		layout_text_container.setVisibility(View.GONE);

		tv_message = (TextView) v.findViewById(R.id.tv_message);
		tv_message.setTypeface(getActiviti().font_helvatica_std);
		tv_snap_came1.setTypeface(getActiviti().font_helvatica_light);
		tv_snap_came2.setTypeface(getActiviti().font_helvatica_light);
		layout_editing_controls = (FrameLayout) v.findViewById(R.id.layout_editing_controls);
		frame_stickers = (FrameLayout) v.findViewById(R.id.frame_stickers);

		// isBroadcast is set false just before it is tested below, so setup always takes the
		// photo/video branch and installs OnRecordTouch.
		isBroadcast = false;
		// The paint and text editors are child fragments in their own containers. Each is added
		// once and kept on the child back stack.
		paintFragment = new LyfePaintFragment();
		fragmentManager = getChildFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(layout_paint_container.getId(), paintFragment, paintFragment.getClass()
				.getSimpleName());
		fragmentTransaction.addToBackStack(paintFragment.getClass().getSimpleName());
		fragmentTransaction.commit();

		textFragment = new LyfeTextFragment();
		fragmentManager.beginTransaction()
				.replace(R.id.layout_text_container, textFragment, textFragment.getClass().getSimpleName())
				.addToBackStack(textFragment.getClass().getSimpleName()).commit();

		// The focus ring (queen_button) is visible only while focus_animation runs.
		focus_animation = AnimationUtils.loadAnimation(getActiviti(), R.anim.focus_animation);
		focus_animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				queen_button.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				queen_button.setVisibility(View.INVISIBLE);
			}
		});

		bounce_up = AnimationUtils.loadAnimation(getActiviti(), R.anim.bounce_up);

		// The fade-in also hides the camera loading spinner when it ends.
		fade_in = AnimationUtils.loadAnimation(getActiviti(), R.anim.fade_in);
		fade_in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				cameraPreviewFrame.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				progressBar_camera.setVisibility(View.GONE);
				cameraPreviewFrame.setVisibility(View.VISIBLE);
			}
		});

		btn_lyfe_live.setOnClickListener(this);

		img_camera_flip.setOnClickListener(this);
		img_camera_dual.setOnClickListener(this);
		img_camera_full.setOnClickListener(this);
		btn_paint.setOnClickListener(this);
		btn_text_lyfe.setOnClickListener(this);
		btn_live_chat.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_text.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_done.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_send_lyfe.setOnClickListener(this);

		btn_stickers.setOnClickListener(this);

		// Listeners are attached before the toggles are restored below, so restoring a value that
		// differs from the layout's initial state runs onCheckedChanged. A saved location setting
		// then reads GPS or asks to enable it, and saved Facebook sharing may start a login if the
		// permission is missing.
		btn_accessibility.setOnCheckedChangeListener(this);
		btn_location.setOnCheckedChangeListener(this);
		btn_facebook.setOnCheckedChangeListener(this);

		// Toggle states persist across sessions in the WisperPrefe preferences under these three
		// keys.
		SharedPreferences preference = getActiviti().getSharedPreferences("WisperPrefe", 0);

		if (preference.getBoolean("PREF_LOCATION_ENABLE", false)) {
			btn_location.setChecked(true);
		} else {
			btn_location.setChecked(false);
		}

		if (preference.getBoolean("PREF_LYFE_ACCESSIBILITY", false)) {
			btn_accessibility.setChecked(true);
		} else {
			btn_accessibility.setChecked(false);
		}
		if (preference.getBoolean("PREF_FACEBOOK_SHARING_ENABLE", false)) {
			btn_facebook.setChecked(true);
		} else {
			btn_facebook.setChecked(false);
		}

		layout_camera.setVisibility(View.VISIBLE);
		layout_camera_control.setVisibility(View.VISIBLE);
		tv_message.setVisibility(View.VISIBLE);
		img_camera_dual.setVisibility(View.VISIBLE);
		img_camera_flip.setVisibility(View.VISIBLE);
		img_camera_full.setVisibility(View.GONE);

		btn_record_video.setEnabled(true);

		if (isBroadcast) {
			btn_lyfe_live.setBackgroundResource(R.drawable.ic_lyfe_live_enable);
			tv_message.setText(R.string.tap_to_broadcast);
			btn_record_video.setOnTouchListener(new OnBroadcastTouch(getActiviti()));
		} else {
			tv_message.setText(R.string.tap_photo_hold_video);
			btn_lyfe_live.setBackgroundResource(R.drawable.ic_lyfe_live_diable);
			btn_record_video.setOnTouchListener(OnRecordTouch);
		}

	}

	/**
	 * Turns tap handling on the captured image and clip views on or off. Editing turns it on;
	 * painting and going live turn it off.
	 */
	public void setTouchListners(boolean Enable) {

		if (Enable) {
			cameraImagePreview.setOnTouchListener(listener);
			video_view.setOnTouchListener(listener);
		} else {
			cameraImagePreview.setOnTouchListener(null);
			video_view.setOnTouchListener(null);
		}
	}

	/**
	 * Decodes the file at half width and half height, a quarter of the pixels, then blurs it with
	 * AppGlobal.fastblur at the given radius. Example: a 4000x3000 photo decodes to 2000x1500. The
	 * bounds pass fills options, but the sample size is fixed at 2 whatever the size.
	 */
	Bitmap decodeSampledBitmapFromResource(String filepath, int radius) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, options);
		options.inSampleSize = 2;
		options.inJustDecodeBounds = false;

		Bitmap bmp = BitmapFactory.decodeFile(filepath, options);

		return AppGlobal.fastblur(bmp, radius);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.btn_accessibility:
			// accessibility becomes 1 or 0 and is stored for the next session.
			if (isChecked)
				accessibility = 1;
			else
				accessibility = 0;

			AppGlobal.setBooleanPreference(getActiviti(), isChecked, "PREF_LYFE_ACCESSIBILITY");

			break;
		case R.id.btn_location:

			// Turning location on creates the GPS tracker on first use. The preference is saved
			// only when a location is available; otherwise a dialog offers the system settings,
			// and its Cancel unticks the toggle.
			if (isChecked) {

				if (gps == null)
					gps = new GPSTracker(getActiviti());
				// check if GPS enabled
				if (gps.canGetLocation()) {

					AppGlobal.setBooleanPreference(getActiviti(), isChecked, "PREF_LOCATION_ENABLE");

					latitude = gps.getLatitude();
					longitude = gps.getLongitude();

				} else {
					// Location is off: ask the user to enable it in settings
					showSettingsAlert("Enable Location",
							getResources().getString(R.string.enable_location_message));
				}
			} else {
				AppGlobal.setBooleanPreference(getActiviti(), isChecked, "PREF_LOCATION_ENABLE");

			}

			break;

		case R.id.btn_facebook:

			// Facebook sharing needs publish_actions. Without a token, or without that permission,
			// a publish login starts and its result comes back through callbackManager; with it,
			// the preference is saved directly.
			if (isChecked) {

				if (AccessToken.getCurrentAccessToken() != null) {

					if (!AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
						LoginManager.getInstance().logInWithPublishPermissions(this,
								Collections.singletonList("publish_actions"));
					} else {
						AppGlobal.setBooleanPreference(getActiviti(), isChecked, "PREF_FACEBOOK_SHARING_ENABLE");
						btn_facebook.setChecked(isChecked);
					}

				} else {
					LoginManager.getInstance()
							.logInWithPublishPermissions(this, Collections.singletonList("publish_actions"));
				}

			} else {
				AppGlobal.setBooleanPreference(getActiviti(), isChecked, "PREF_FACEBOOK_SHARING_ENABLE");
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Settings opens the system location screen and leaves the toggle ticked; the next onResume
	 * checks GPS again and unticks it if location is still unavailable.
	 */
	public void showSettingsAlert(String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActiviti());

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// On pressing Settings button
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				btn_location.setChecked(false);
				AppGlobal.setBooleanPreference(getActiviti(), false, "PREF_LOCATION_ENABLE");
				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Receives a cropped still. If Done was already pressed, the bitmap is written straight to
	 * outFile and a DownlodComplete broadcast names it. If Close was pressed first, it is dropped.
	 * Otherwise it becomes the image being edited.
	 */
	private void DisplayImageEditoptions(Bitmap rotatedBitmap) {

		if (isDoneClicked) {
			try {
				FileOutputStream out = new FileOutputStream(outFile);
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
				out.close();
				Intent intent = new Intent("DownlodComplete");
				intent.putExtra("fileName", outFile.getName());
				LocalBroadcastManager.getInstance(WisperApplication.getContext()).sendBroadcast(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (!isCloseClicked) {
			// The still is shown on the GL preview, the camera is released, and taps on the image
			// and clip views are enabled.
			my_bitmap = rotatedBitmap;
			cameraImagePreview.setImageBitmap(rotatedBitmap);
			cameraImagePreview.requestRender();
			layout_lyfe.setVisibility(View.VISIBLE);
			cameraImagePreview.setVisibility(View.VISIBLE);
			cameraPreviewFrame.setOnTouchListener(null);
			queen_button.setVisibility(View.GONE);
			textFragment.status = 0;
			textFragment.iskeybordshow = true;
			textFragment.txt_overlay.setFocusable(false);
			releaseCamera();
			isCapturedDisapled = true;
			lyfe_stickers.setVisibility(View.VISIBLE);
			layout_rotating.setVisibility(View.VISIBLE);
			layout_text_container.setVisibility(View.GONE);
			setTouchListners(true);

			// 6 is the value of ExifInterface.ORIENTATION_ROTATE_90, the state onSensorChanged
			// uses for upright portrait, so the sensor handler starts from portrait.
			orientation = 6;

			// The editing view may rotate freely while auto-rotate is on (full user orientation on
			// API 18 and up), otherwise it is locked to portrait.
			if (android.provider.Settings.System.getInt(getActiviti().getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
				if (Build.VERSION.SDK_INT >= 18) {
					getActiviti().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
				} else {
					getActiviti().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				}
			} else {
				getActiviti().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// Below API 14 the camera preview is hidden after 200 ms instead of at once.
			if (Build.VERSION.SDK_INT < 14)
			{
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						cameraPreviewFrame.setVisibility(View.GONE);

						cameraPreview.setVisibility(View.GONE);
					}
				}, 200);
			}
             else
            	 cameraPreviewFrame.setVisibility(View.GONE);

		}
	}

    /**
     * Switches from recording to editing the new clip. It hides the camera, shows the edit layers
     * and starts playback with effect 0 through updateVideoFilter.
     */
    void showVideo() {
        try {
            textFragment.status =0;

            textFragment.iskeybordshow = true;
            textFragment.txt_overlay.setFocusable(false);
            cameraPreviewFrame.setOnTouchListener(null);
            cameraPreviewFrame.setVisibility(View.GONE);
            layout_text_container.setVisibility(View.GONE);
            layout_lyfe.setVisibility(View.VISIBLE);
            lyfe_stickers.setVisibility(View.VISIBLE);
            layout_rotating.setVisibility(View.VISIBLE);
            queen_button.setVisibility(View.GONE);
            try {
                updateVideoFilter(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            btn_facebook.setVisibility(View.VISIBLE);
            layout_camera_control.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
            btn_lyfe_live.setVisibility(View.INVISIBLE);
            layout_editing_controls.setVisibility(View.VISIBLE);

            btn_text.setVisibility(View.VISIBLE);
            btn_paint.setVisibility(View.VISIBLE);

            btnFlash.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.INVISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the clip player with a new VideoSurfaceView that loops video_file through one of
     * six effects. The view's tag stores the effect index that the swipe handlers, Done and
     * EncodeVideo read back.
     */
    public void updateVideoFilter(int position) throws Exception {
        RelativeLayout.LayoutParams videolayout;
        videolayout = (RelativeLayout.LayoutParams) video_view.getLayoutParams();
        MediaPlayer mMediaPlayer = new MediaPlayer();


        mMediaPlayer.setDataSource(video_file.getAbsolutePath());
        mMediaPlayer.setLooping(true);

        final VideoSurfaceView videoview = new VideoSurfaceView(getActiviti());

        videoview.setLayoutParams(videolayout);
        videoview.setTag("" + position);
        // The new view is inserted at child position 2 of layout_lyfe while the old one is still
        // attached.
        layout_lyfe.addView(videoview, 2);


        switch (position) {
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
            // Positions outside 0 to 5 wrap around. 6 becomes effect 0, and anything else, such as
            // -1 from a right swipe on effect 0, becomes effect 5, with the tag changed to match.
            default:
                if (position == 6) {
                    videoview.init(mMediaPlayer, new NoEffect());
                    videoview.setTag("0");
                } else {
                    videoview.init(mMediaPlayer, new SharpenEffect());
                    videoview.setTag("5");
                }
                break;
        }
        videoview.setVisibility(View.VISIBLE);
        // The old player is released at once, but the old view is removed only after 300 ms, when
        // the field is pointed at the new view.
        if (video_view.getMediaPlayer() != null) {
            video_view.releaseMediaPlayer();
        }


        // Swap in the new view after a short delay so the old one is removed once the new one is shown.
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
     * Opens camera id 0 as the back camera and sets camOrientation from its sensor orientation
     * plus the display rotation. The flash button shows unless editing is open. If opening throws,
     * the current camera field is returned unchanged, which may be null.
     */
    public Camera openBackFacingCamera() {
        Camera cam = null;
        try {
            cameraIndex = 0;

            if (layout_editing_controls.getVisibility() != View.VISIBLE)
                btnFlash.setVisibility(View.VISIBLE);

            cam = Camera.open(cameraIndex);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, info);
            camOrientation = info.orientation;
            applyDeviceRotation();
            if (cam == null) {
                cameraIndex = 0;
                cam = Camera.open();
                return cam;
            }


        } catch (RuntimeException e) {
            return camera;
        }
        return cam;
    }

    /**
     * Handles rotation of the editing view without recreating the fragment.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        if (!isViewFinish) {
            Display display = ((WindowManager) getActiviti().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Maps the display rotation to degree, used to undo rotation when saving, and to
            // degree_paint, used to turn the paint and sticker layers. Reverse portrait gives
            // degree 180 but leaves degree_paint at 0.
            switch (display.getRotation()) {
                case Surface.ROTATION_0:
                    System.out.println("SCREEN_ORIENTATION_PORTRAIT");
                    degree = 0;
                    degree_paint = 0;
                    break;
                case Surface.ROTATION_90:
                    System.out.println("SCREEN_ORIENTATION_LANDSCAPE");
                    degree = -90;
                    degree_paint = -90;
                    break;

                case Surface.ROTATION_180:
                    System.out.println("SCREEN_ORIENTATION_REVERSE_PORTRAIT");
                    degree_paint = 0;
                    degree = 180;
                    break;
                case Surface.ROTATION_270:
                    System.out.println("SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                    degree = 90;
                    degree_paint = 90;
                    break;
            }


                // Layouts are only adjusted while the camera controls are hidden, that is, while
                // editing or showing a result.
                if (layout_camera_control.getVisibility() != View.VISIBLE) {

                    myorientation = newConfig.orientation;

                    // 2 is landscape and 1 portrait. In landscape the paint layer is made 50 px
                    // wider than the device width; in portrait it matches the device size.
                    if (myorientation == 2) {
                        cameraImagePreview.setRotation(Rotation.fromInt(degree),false,false);
                        paintFragment.layout_paint.setRotation(degree_paint);

                        paintFragment.layout_paint.getLayoutParams().height = getActiviti().device_height;
                        paintFragment.layout_paint.getLayoutParams().width = getActiviti().device_width + 50;
                        paintFragment.layout_paint.requestLayout();
                        layout_rotating.setRotation(degree_paint);
                        layout_rotating.getLayoutParams().height = getActiviti().device_height;
                        layout_rotating.getLayoutParams().width = getActiviti().device_width;
                        layout_rotating.requestLayout();
                        int va = getResources().getDisplayMetrics().heightPixels;
                        //get the related params
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)textFragment. txt_overlay.getLayoutParams();
                        // The text keeps its vertical position as a percentage of screen height.
                        // Example: Percentage 30 on a 1920 px tall display gives a 576 px top
                        // margin.
                        relativeParams.topMargin = textFragment.Percentage * va / 100;
                        textFragment.txt_overlay.requestLayout();

                    } else if (myorientation == 1) {

                        cameraImagePreview.setRotation(Rotation.fromInt(degree),false,false);
                        paintFragment.layout_paint.setRotation(degree_paint);
                        paintFragment.layout_paint.getLayoutParams().height = getActiviti().device_height;
                        paintFragment.layout_paint.getLayoutParams().width = getActiviti().device_width;
                        paintFragment.layout_paint.requestLayout();
                        layout_rotating.setRotation(degree_paint);
                        layout_rotating.getLayoutParams().height = getActiviti().device_height;
                        layout_rotating.getLayoutParams().width = getActiviti().device_width;
                        layout_rotating.requestLayout();
                        int va = getResources().getDisplayMetrics().heightPixels;
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)textFragment. txt_overlay.getLayoutParams();
                        relativeParams.topMargin = textFragment.Percentage * va / 100;
                        textFragment.txt_overlay.requestLayout();
                    }

                }
            }

    }



    /**
     * Dispatches the fragment's buttons by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_text:
                onTextClick(true);
                break;
            case R.id.btn_stickers:
                onStickerClick();
                break;
            case R.id.btn_brush:

                onPaintButtonClick();

                break;
            case R.id.btn_save:

                // Save: refused while live; a clip is encoded with its overlay by
                // EncodeVideo(false, false), and a still is flattened by LyfSaveAndSend(false,
                // false).
                if (isBroadcast) {
                    getActiviti().showToast("In progress..");
                } else if (video_view.getVisibility() == View.VISIBLE) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new EncodeVideo(false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else new EncodeVideo(false, false).execute();
                } else {
                    LyfSaveAndSend(false, false);
                }
                break;
            case R.id.btn_done:
                // Done while live asks whether to keep the ended stream on display. Yes emits
                // Display Live V5 and marks the record's link "2"; No marks it "0". Both return to
                // the camera through onStopStreamingAnsStartCamera.
                if (isBroadcast) {
                    AppGlobal.getConfirmDialog(getActiviti(), "Display Lyfe", getString(R.string.lyfe_available_masg), "Yes", "No", false, new AlertButtonsClickListener() {
                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int id) {
                            // Yes only acts while the socket client is connected.
                            if (getActiviti().getSocketIoClient().isConnected()) {


                                try {
                                    JSONObject obj1 = new JSONObject();
                                    obj1.put("streamName", liveStreamName);
                                    obj1.put("owner_id", userid);
                                    obj1.put("lyfAccessibility", accessibility);
                                    // The overlay text is encoded with aes_Helper before sending,
                                    // like the stream name.
                                    obj1.put("liveText", getActiviti().aes_Helper.encode(textFragment.txt_overlay.getText().toString().trim()));
                                    obj1.put("pubilc_image", getActiviti().user.getUser_detail().getImage_name());
                                    LyfDBM lyfDBM = new LyfDBM(realm);
                                    lyfDBM.updatelyfLink("2", uniqueId);
                                    if (activity instanceof HomeActivity) {
                                        getHomeActivity().updateLiveLyfe();
                                    }


                                    AppConstants.socketIOClient.emit("Display Live V5", new JSONArray().put(obj1), new Acknowledge() {
                                        @Override
                                        public void acknowledge(JSONArray arguments) {
                                        }

                                    });

                                    onStopStreamingAnsStartCamera();


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }

                        @Override
                        public void NegativeButtonsClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            LyfDBM lyfDBM = new LyfDBM(realm);
                            lyfDBM.updatelyfLink("0", uniqueId);
                            onStopStreamingAnsStartCamera();
                        }
                    });


                } else {

                    // Done outside live mode chooses by state. An unsaved clip is encoded and
                    // posted; a saved clip posts the encoded file; a saved still posts outFile; a
                    // still on screen is flattened and posted. With no capture yet, a file name is
                    // reserved and posted, and the pending capture is written there through
                    // DisplayImageEditoptions.
                    if (video_view.getVisibility() == View.VISIBLE && !isSaved) {
                        if (video_view.getMediaPlayer() != null) {
                            video_view.getMediaPlayer().stop();
                        }
                        // Any earlier encode result is deleted before a new one is made.
                        if (encoded_video_file != null && encoded_video_file.exists())
                            encoded_video_file.delete();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new EncodeVideo(true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new EncodeVideo(true, false).execute();
                    } else if (video_view.getVisibility() == View.VISIBLE && isSaved) {
                        if (video_view.getMediaPlayer() != null)
                            video_view.releaseMediaPlayer();
                        // The raw recording is deleted once the encoded file is the one being
                        // posted.
                        if (video_file != null && video_file.exists())
                            video_file.delete();
                        SendVideoLyfe(encoded_video_file.getAbsolutePath(), "0", "0", Integer.valueOf(video_view.getTag().toString()));

                    } else if (isSaved) {
                        SendImageLyfe("0", "0");
                    } else if (isCapturedDisapled) {
                        LyfSaveAndSend(true, false);
                    } else {
                        isDoneClicked = true;
                        fileName = userid + "_" + AppGlobal.GetRandomNumber(12) + AppConstants.FileExtension.IMAGE.extension;
                        outFile = new File(AppGlobal.getWisperAppImageDirectory(), fileName);
                        isSaved = false;

                        SendImageLyfe("0", "0");

                    }
                }
                break;
            case R.id.btn_close:
                onCloseClick();
                break;
            case R.id.img_camera_flip:
                siwpeCamera(v);
                break;
            case R.id.img_camera_dual:
                OpenDualCamera(v);
                break;
            case R.id.img_camera_full:
                OpenFullCamera(v);
                break;
            case R.id.btn_share:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Share: a still is flattened from the visible layers (rotation undone, watermark
                // added) into a JPEG only when not already saved; a clip shares the raw recording.
                if (cameraImagePreview.getVisibility() == View.VISIBLE) {
                    try {

                        if (!isSaved) {
                            fileName = userid + "_" + AppGlobal.GetRandomNumber(12) + AppConstants.FileExtension.IMAGE.extension;
                            outFile = new File(AppGlobal.getWisperAppImageDirectory(), fileName);

                            Bitmap b = getBitmapFromView(layout_lyfe);
                            Bitmap bb = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(bb);
                            c.drawBitmap(b, 0, 0, null);

                            // Example: degree -90 in landscape rotates the snapshot by +90, back
                            // to upright.
                            if (degree != 0) {

                                Matrix matrix = new Matrix();

                                matrix.postRotate(-degree);

                                bb = Bitmap.createBitmap(bb, 0, 0, bb.getWidth(),
                                        bb.getHeight(), matrix, true);

                            }

                            layout_water_mark.draw(new Canvas(bb));
                            FileOutputStream out = new FileOutputStream(outFile);
                            bb.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.close();
                            isSaved = true;
                        }
                        Uri bmpUri = Uri.fromFile(outFile);
                        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        emailIntent.setType("image/png");
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } else {

                    Uri bmpUri = Uri.fromFile(video_file);
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    emailIntent.setType("video/mp4");

                }
                startActivity(Intent.createChooser(emailIntent, "Share content for wisper"));
                break;
            case R.id.btn_send_lyfe:
                // Send: something already saved goes straight to the contact picker. Otherwise it
                // is saved first with the share flag, and that path opens the picker as well.
                if (isSaved) {
                    RedirectToSelectFriends();
                } else if (isBroadcast) {
                    getActiviti().showToast("In progress..");

                } else if (video_view.getVisibility() == View.VISIBLE) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new EncodeVideo(false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new EncodeVideo(false, true).execute();
                } else {
                    LyfSaveAndSend(false, true);
                }
                break;
            case R.id.btn_lyfe_live:
                onBtnLyfeLiveClick();
                break;
            case R.id.btn_text_lyfe:

                // The live text editor toggles only in live mode; showHideControls reports whether
                // it is now shown.
                if (isBroadcast) {
                    try {
                        if (textFragment.showHideControls(true)) {
                            layout_text_container.setVisibility(View.VISIBLE);
                        } else {
                            layout_text_container.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.btn_live_chat:
                ShowStreamChatView();
                break;
        }
    }

    /**
     * Throws away the current capture and edits and returns to the camera. Text, stickers and
     * paint are cleared, a recorded clip is deleted, and the same-facing camera is reopened, or
     * the dual layout restarts from its first shot.
     */
    private void onCloseClick() {
        // isCloseClicked makes DisplayImageEditoptions drop a still that is still being decoded.
        isCloseClicked = true;
        cameraPreviewFrame.setOnTouchListener(new OnFocusTouch(getActiviti()));

        getActiviti().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        btnBack.setVisibility(View.VISIBLE);
        layout_settings.setVisibility(View.VISIBLE);
        textFragment.txt_overlay.setText("");
        lyfe_stickers.removeAllImages();

        textFragment.txt_overlay.setVisibility(View.INVISIBLE);

        paintFragment.dv.undoAll();

        layout_editing_controls.setVisibility(View.GONE);
        btnFlash.setVisibility(View.VISIBLE);

        btn_lyfe_live.setVisibility(View.VISIBLE);
        btn_facebook.setVisibility(View.INVISIBLE);
        cameraPreviewFrame.setVisibility(View.VISIBLE);
        layout_paint_container.setVisibility(View.GONE);
        layout_text_container.setVisibility(View.GONE);
        layout_lyfe.setVisibility(View.INVISIBLE);

        layout_camera_control.setVisibility(View.VISIBLE);

        if (video_view.getVisibility() == View.VISIBLE) {
            if(video_file.exists()){
                video_file.delete();
            }
            tv_message.setVisibility(View.VISIBLE);
            if (video_view.getMediaPlayer() != null)
                video_view.releaseMediaPlayer();
            video_view.setVisibility(View.INVISIBLE);


            cameraPreviewFrame.removeView(cameraPreview);


            if (cameraIndex == 1) {

                initCamera(openFrontFacingCamera());
            } else {
                initCamera(openBackFacingCamera());
            }


        } else {
            cameraPreviewFrame.removeView(cameraPreview);
            cameraImagePreview.setImageBitmap(null);
            cameraImagePreview.setVisibility(View.INVISIBLE);
            cameraImagePreview.requestRender();
            queen_button.setVisibility(View.INVISIBLE);
            tv_message.setVisibility(View.VISIBLE);
            if (cameraIdentifier == 0) {


                if (cameraIndex == 1) {
                    initCamera(openFrontFacingCamera());
                } else {
                    initCamera(openBackFacingCamera());
                }

            } else {


                pictureView.setImageBitmap(null);
                pictureView.setVisibility(View.GONE);
                pictureViewBack.setImageBitmap(null);
                pictureViewBack.setVisibility(View.GONE);
                layout_dual_camera_container.setVisibility(View.GONE);
                OpenDualCamera(null);


            }


        }


    }

    /**
     * Flattens a still. The overlay layers are snapshotted now, the GL image is captured
     * asynchronously, and mergeBitmapsAndSave combines them into outFile. For send, the Lyf record
     * is created and the screen closed before the file exists; the DownlodComplete broadcast from
     * onPostExecute announces the finished file.
     */
    public void LyfSaveAndSend(final boolean isSend, final boolean ishared)
    {
      // The snapshot is taken before any UI change, so it holds exactly the edits on screen; it is
      // null if layout_lyfe is hidden or has no height.
      final Bitmap layout_lyfe_bitmap = getBitmapFromView(layout_lyfe);

        fileName = userid + "_" + AppGlobal.GetRandomNumber(12) + AppConstants.FileExtension.IMAGE.extension;
        outFile = new File(AppGlobal.getWisperAppImageDirectory(), fileName);
        if (isSend) {
            isDoneClicked = true;
            SendImageLyfe("0", "0");
        } else if (ishared) {
            isDoneClicked = true;
            RedirectToSelectFriends();
        }
        final mergeBitmapsAndSave bitmapsAndSave = new mergeBitmapsAndSave(layout_lyfe_bitmap, isSend, ishared);
        cameraImagePreview.Capture(new FileSaveListener() {
            @Override
            public void onComplete(Bitmap bitmap) {
                bitmapsAndSave.setImage(bitmap);
                if(android.os.Build.VERSION.SDK_INT >= 11)
                {
                        bitmapsAndSave.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    bitmapsAndSave.execute();
                }
            }
        });
        }
    /**
     * Hides the keyboard and text controls before showing the paint editor; paintFragment decides
     * whether its controls open or close.
     */
    public void onPaintButtonClick() {
        layout_paint_container.setOnTouchListener(null);
        isSaved=false;
        AppGlobal.hideKeyboard(getActiviti());
        textFragment.hideControls();
        layout_paint_container.setVisibility(View.VISIBLE);
        paintFragment.showHideControls();
    }
    /**
     * Opens SelectContactActivity with an empty LyfUploadData. The chosen friends come back in
     * onActivityResult under REQ_SHARE_LYFE.
     */
    private void RedirectToSelectFriends() {
        Intent i = new Intent(getActiviti(), SelectContactActivity.class);
        i.putExtra("LyfUploadData", new LyfUploadData());
        startActivityForResult(i, REQ_SHARE_LYFE);
        getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Leaves live mode after a stream. onBtnLyfeLiveClick switches isBroadcast off and reinstalls
     * OnRecordTouch, then the live-only UI is reset and the back camera is opened.
     */
    void onStopStreamingAnsStartCamera()
    {
        onBtnLyfeLiveClick();
        btn_record_video.setImageResource(R.drawable.btn_lyfrrecord_selector);
        tv_lyfe_views.setVisibility(View.INVISIBLE);
        tv_lyfe_views.setText(" 0");
        btn_send_lyfe.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_close.setVisibility(View.VISIBLE);
        img_lyfe_live_ended.setVisibility(View.GONE);
        img_camera_dual.setVisibility(View.VISIBLE);
        btn_live_chat.setVisibility(View.GONE);
        tv_message.setText(R.string.tap_photo_hold_video);
        layout_text_container.setVisibility(View.INVISIBLE);
        // The text overlay gets a new full-width layout 90 px from the top, replacing the position
        // it had while live.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(0, 90, 0, 0);
        textFragment.txt_overlay.setLayoutParams(params);
        textFragment.txt_overlay.setPadding(10, 10, 10, 10);
        textFragment.txt_overlay.requestLayout();
        btn_text.setVisibility(View.VISIBLE);
        btn_paint.setVisibility(View.VISIBLE);
        tv_message.setVisibility(View.VISIBLE);
        layout_camera_control.setVisibility(View.VISIBLE);
        layout_editing_controls.setVisibility(View.GONE);
        btnBack.setVisibility(View.VISIBLE);
        cameraImagePreview.setImageBitmap(null);
        cameraImagePreview.setVisibility(View.INVISIBLE);
        cameraImagePreview.requestRender();
        textFragment.tv_duaration.setVisibility(View.GONE);
        textFragment.txt_duaration.setVisibility(View.GONE);
        btn_lyfe_live.setVisibility(View.VISIBLE);
        btn_accessibility.setVisibility(View.VISIBLE);
        btn_location.setVisibility(View.VISIBLE);
        btn_lyfe_live.setEnabled(true);
        btn_accessibility.setEnabled(true);
        btn_location.setEnabled(true);
        btn_text_lyfe.setEnabled(true);
        img_camera_dual.setVisibility(View.VISIBLE);
        initCamera(openBackFacingCamera());

    }

    /**
     * Hides the camera controls and shows the chat panel, creating the chat fragment for
     * StreamName and accessibility the first time.
     */
    private void ShowStreamChatView()
    {
        layout_camera_control.setVisibility(View.INVISIBLE);
        btnFlash.setVisibility(View.INVISIBLE);
        layout_settings.setVisibility(View.INVISIBLE);
        tv_message.setVisibility(View.INVISIBLE);
        if (lyfeChatFragment == null) {
            lyfeChatFragment = LiveLyfeChatFragment.newInstance(StreamName, accessibility);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(layout_chat_container.getId(), lyfeChatFragment,
                    lyfeChatFragment.getClass().getSimpleName());
            transaction.addToBackStack(lyfeChatFragment.getClass().getSimpleName());
            transaction.commit();
            layout_chat_container.setVisibility(View.VISIBLE);
        } else {
            layout_chat_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles live mode. Entering swaps the record button to OnBroadcastTouch, hides save and
     * share and locks the overlay text. Leaving clears the text, hides the keyboard and reinstalls
     * OnRecordTouch. Either way isBroadcasting is false afterwards.
     */
    private void onBtnLyfeLiveClick()
    {
        if (!isBroadcast) {
            isBroadcast = true;
            btn_lyfe_live.setBackgroundResource(R.drawable.ic_lyfe_live_enable);
            tv_message.setText(R.string.tap_to_broadcast);
            btn_text_lyfe.setVisibility(View.VISIBLE);
            img_camera_dual.setVisibility(View.INVISIBLE);
            layout_lyfe.setVisibility(View.VISIBLE);
            btn_send_lyfe.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
            textFragment.txt_overlay.setClickable(false);
            textFragment.txt_overlay.setCursorVisible(false);
            textFragment.txt_overlay.setFocusable(false);

            btn_record_video.setOnTouchListener(new OnBroadcastTouch(getActiviti()));
            isBroadcasting = false;
        } else {
            isBroadcasting = false;
            isBroadcast = false;
            btn_lyfe_live.setBackgroundResource(R.drawable.ic_lyfe_live_diable);
            tv_message.setText(R.string.tap_photo_hold_video);
            textFragment.txt_overlay.setText("");
            btn_text_lyfe.setVisibility(View.GONE);
            layout_lyfe.setVisibility(View.INVISIBLE);
            btn_send_lyfe.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
            btn_share.setVisibility(View.VISIBLE);
            img_camera_dual.setVisibility(View.VISIBLE);
            textFragment.txt_overlay.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getActiviti().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textFragment.getView().getWindowToken(), 0);
            textFragment.layout_text.setOnTouchListener(null);
            btn_record_video.setOnTouchListener(OnRecordTouch);
        }
    }

    /**
     * Toggles the sticker picker. If a fragment is in frame_stickers it is removed and the edit
     * controls return; otherwise a new picker is shown and the other controls are hidden.
     */
    private void onStickerClick() {
        Fragment cfragment = fragmentManager.findFragmentById(R.id.frame_stickers);

        if (cfragment != null) {

            fragmentManager.beginTransaction().remove(emojisLyfe_Fragment).commit();
            emojisLyfe_Fragment = null;

            frame_stickers.removeAllViews();
            frame_stickers.setVisibility(View.GONE);
            btn_paint.setVisibility(View.VISIBLE);
            btn_text.setVisibility(View.VISIBLE);
            layout_settings.setVisibility(View.VISIBLE);
            layout_save_control.setVisibility(View.VISIBLE);

        } else {
            emojisLyfe_Fragment = Emojis_Fragment.newInstance(1);
            fragmentManager.beginTransaction().replace(R.id.frame_stickers, emojisLyfe_Fragment).commit();
            frame_stickers.setVisibility(View.VISIBLE);
            btn_paint.setVisibility(View.GONE);
            btn_text.setVisibility(View.GONE);
            layout_settings.setVisibility(View.INVISIBLE);
            layout_save_control.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Renders the TextView through its drawing cache into a bitmap and adds it as a movable
     * sticker. Blank text first calls removeDrawablse on the sticker view; the rendered view is
     * still added afterwards.
     */
    public void addTextDrawables(TextView tv, int color) {
        if(tv.getText().toString().trim().length()==0)
        {
            lyfe_stickers.removeDrawablse();
        }
        tv.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(tv.getDrawingCache());
        Drawable d = new BitmapDrawable(getResources(), bmp);
        isSaved = false;
        lyfe_stickers.addImages(getActiviti(), d, 0, 0);
    }

    /**
     * A chosen sticker is added and the picker closed through onStickerClick.
     */
    public void addStickerToLyfe(Drawable drawable) {
        isSaved = false;
        lyfe_stickers.addImages(getActiviti(), drawable);
        onStickerClick();
    }

    /**
     * Opens the text editor. An empty overlay that is not focusable is first reset to status 0 and
     * made focusable, so the first tap starts new text.
     */
    public void onTextClick(boolean isTClick) {
        isSaved = false;
        try {
            if (!textFragment.txt_overlay.isFocusable() && textFragment.txt_overlay.getText().toString().trim().length() <= 0) {
                textFragment.status=0;
                textFragment.txt_overlay.setFocusable(true);
                textFragment.showHideControls(isTClick);
                layout_text_container.setVisibility(View.VISIBLE);
            } else {
                textFragment.showHideControls(isTClick);
                layout_text_container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the topmost layer in order: live session, stickers, paint, text colour picker,
     * editing. It returns true only when nothing was open, meaning the host may finish. While
     * live, back never finishes; it only closes an open chat.
     */
    public boolean onBackPressed() {
        boolean isFinishActivity = false;
        if (isBroadcast && isBroadcasting) {
            if (layout_chat_container.getVisibility() == View.VISIBLE) {
                lyfeChatFragment.onCloseButtonClick();
                isBackpressed = false;
            } else
            {
                isBackpressed = false;
            }
        } else if (frame_stickers.getVisibility() == View.VISIBLE)
        {
            onStickerClick();
            isBackpressed = false;
        } else if (paintFragment.rl_paint_controls.getVisibility() == View.VISIBLE) {
            onPaintButtonClick();
            isBackpressed = false;
        }
        else if (textFragment.colorPicker.getVisibility() == View.VISIBLE) {
            onTextClick(true);
            isBackpressed = false;
        } else if (layout_editing_controls.getVisibility() == View.VISIBLE) {
            onCloseClick();
            isBackpressed = false;
        } else {
            if (activity instanceof HomeActivity) {
                mSensorManager.unregisterListener(getHomeActivity());
            } else {
                mSensorManager.unregisterListener(getProfileLyfActivity());

            }
            isViewFinish = true;
            isFinishActivity = true;
        }
        return isFinishActivity;
    }

    /**
     * Returns true at once when isBackpressed is already set; otherwise onBackPressed closes a
     * layer and decides.
     */
    public boolean isAllowFinishCamera() {
        if (!isBackpressed) {
            return onBackPressed();
        }
        return true;
    }

    /**
     * Stops the publisher and removes the live preview. When the socket is connected it emits Stop
     * Live V5, adds the stream's views to the user's live viewer total, saves the user and asks
     * for the recording to be converted. Without a connection it only re-enables the live button.
     */
    private void StopLiveVIdeoStreaming(int lyfViews)
    {
        if (publish != null) {

            publish.stop();

        }
        publish = null;
         if(r5VideoView!=null)
         {
             releaseCamera();
             cameraPreviewFrame.removeView(r5VideoView);
             r5VideoView=null;
             cameraIdentifier=0;
         }
        if (AppConstants.socketIOClient != null) {
            if (AppConstants.socketIOClient.isConnected()) {
                try {
                    WsRequestData requestData = new WsRequestData();
                    requestData.setStreamName(liveStreamName);
                    requestData.setOwner_id(userid);
                    requestData.setLyfAccessibility(""+accessibility);

                    // The views are added to the stored total, for example 120 plus 35 gives 155,
                    // and the whole user object is serialized again into the UserObjects
                    // preference.
                    getActiviti().user.setLive_viewer(getActiviti().user.getLive_viewer() + Integer.parseInt("" + lyfViews));
                    AppGlobal.setStringPreference(getActiviti(), getActiviti().getMapper().writer().writeValueAsString(getActiviti().user), "UserObjects");

                    JSONObject jsonObject = new JSONObject(new Gson().toJson(requestData));
                    AppConstants.socketIOClient.emit("Stop Live V5", new JSONArray().put(jsonObject), new Acknowledge() {
                        @Override
                        public void acknowledge(JSONArray arguments) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConvertFlashVideo(liveStreamName);
            } else {
                btn_lyfe_live.setEnabled(true);
            }
        } else {
            btn_lyfe_live.setEnabled(true);
        }

        isBroadcasting = false;
    }


    /**
     * Sends the decoded stream name to the ConvertFlashVideo service; the isandroid flag is set to
     * "1" only when cameraIndex is 1.
     */
    private void ConvertFlashVideo(String streamName) {
        if (Utils.checkInternet(getActiviti())) {

            WsRequestData _userReqData = new WsRequestData();
            _userReqData.setStreamName(getActiviti().aes_Helper.decode(streamName));
            if(cameraIndex==1)_userReqData.setIsandroid("1");
            new AsynchObjectRequestWSHandler(getActiviti()).userRequestWithObject(_userReqData, "ConvertFlashVideo");

        } else {
            getActiviti().showNetworkError();
        }
    }

    /**
     * Handles the contact picker result and Facebook login results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns friend ids and slots, and the clip or still is posted to them; for a
        // clip the player is released first.
        if (requestCode == REQ_SHARE_LYFE && resultCode == getActiviti().RESULT_OK) {

            if(video_view.getVisibility()==View.VISIBLE)
            {
                video_view.releaseMediaPlayer();

                SendVideoLyfe(video_file.getAbsolutePath(),data.getStringExtra("friends_id"),data.getStringExtra("selectedIDs_Slot"),Integer.valueOf(video_view.getTag().toString()));
            }else
            {
                SendImageLyfe(data.getStringExtra("friends_id"),data.getStringExtra("selectedIDs_Slot"));
            }
            return;
        }


        // Any other cancelled request is taken as a Facebook login, and the toggle follows the
        // current token. A cancelled share and every other result fall through to callbackManager.
        if (requestCode != REQ_SHARE_LYFE && resultCode == getActiviti().RESULT_CANCELED) {
            if (AccessToken.getCurrentAccessToken() != null) {
                if (!AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
                     btn_facebook.setChecked(false);
                } else {
                      btn_facebook.setChecked(true);
                }


            } else {
                btn_facebook.setChecked(false);
            }
            return;
        }

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Switches to the other camera in the current mode. Mode 0 rebuilds the main preview; modes 2
     * and 3 swap the preview in the back or front container; mode 5 swaps the camera under the
     * running R5 stream at 640x480. The current camera is released first.
     */
    public void siwpeCamera(View v) {

        releaseCamera();
        switch (cameraIdentifier) {

            case 0:

                 cameraPreviewFrame.removeView(cameraPreview);
                if (cameraIndex == 0) {
                    initCamera(openFrontFacingCamera());
                } else {
                    initCamera(openBackFacingCamera());
                }
                break;

            case 2:
                if (cameraIndex == 0)
                {
                    camera = openFrontFacingCamera();
                    mFrontCamPreview = new CameraPreviewScanner(getActiviti(), camera);
                    back_camera_preview.addView(mFrontCamPreview, 0);
                    back_camera_preview.removeView(mBackCamPreview);
                    mBackCamPreview = null;
                } else {
                    camera = openBackFacingCamera();
                    mBackCamPreview = new CameraPreviewScanner(getActiviti(), camera);
                    back_camera_preview.addView(mBackCamPreview, 0);
                    back_camera_preview.removeView(mFrontCamPreview);
                    mFrontCamPreview = null;
                }
                break;

            case 3:
                if (cameraIndex == 0) {
                    camera = openFrontFacingCamera();
                    mFrontCamPreview = new CameraPreviewScanner(getActiviti(), camera);
                    front_camera_preview.addView(mFrontCamPreview, 0);
                    front_camera_preview.removeView(mBackCamPreview);
                    mBackCamPreview = null;
                } else {
                    camera = openBackFacingCamera();
                    mBackCamPreview = new CameraPreviewScanner(getActiviti(), camera);
                    front_camera_preview.addView(mBackCamPreview, 0);
                    front_camera_preview.removeView(mFrontCamPreview);
                    mFrontCamPreview = null;
                }

                break;

            case 5:
                if (cameraIndex == 1) {
                    camera = openBackFacingCamera();
                    Camera.Parameters params = camera.getParameters();
                    params.setPreviewSize(640, 480);
                    camera.setParameters(params);
                    camera.setDisplayOrientation(camOrientation % 360);
                    r5camera.setCamera(camera);
                    r5camera.setOrientation(camOrientation);

                } else {

                    camera = openFrontFacingCamera();
                    Camera.Parameters params = camera.getParameters();
                    params.setPreviewSize(640, 480);
                    camera.setParameters(params);
                    camera.setDisplayOrientation((camOrientation + 180) % 360);
                    r5camera.setCamera(camera);
                    r5camera.setOrientation(camOrientation);
                }
                 break;

        }
        // A preview start failure is logged and sent to Crashlytics instead of being thrown.
        try {
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * lock() takes the camera back if MediaRecorder had unlocked it. The field is nulled so other
     * code can test whether a camera is open.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Adds the display rotation to the sensor orientation already in camOrientation. Example: a
     * sensor at 90 with the display at ROTATION_270 gives (90 + 270) % 360 = 0. It must run right
     * after camOrientation is set from CameraInfo, or the rotation is added twice.
     */
    protected void applyDeviceRotation() {
        int rotation = getActiviti().getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break; // Natural orientation
            case Surface.ROTATION_90:
                degrees = 90;
                break; // Landscape left
            case Surface.ROTATION_180:
                degrees = 180;
                break;// Upside down
            case Surface.ROTATION_270:
                degrees = 270;
                break;// Landscape right
        }
        camOrientation += degrees;
        camOrientation %= 360;
    }

    /**
     * Makes the given camera current and places a new preview at the back of the frame. If the
     * preview cannot be built, the back camera is opened instead. The record button is enabled
     * again.
     */
    void initCamera(Camera camera) {
        this.camera = camera;
        cameraPreview = null;

        try {
            cameraPreview = new CameraPreviewScanner(getActiviti(), camera);

        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            Camera backCamera = openBackFacingCamera();
            cameraPreview = new CameraPreviewScanner(getActiviti(), backCamera);
        }

        cameraPreviewFrame.addView(cameraPreview, 0);
        btn_record_video.setEnabled(true);
    }

    /**
     * Opens the first front-facing camera that opens, setting cameraIndex to its id and
     * camOrientation from its info. Returns null if none opens. The flash button is hidden.
     */
    public Camera openFrontFacingCamera() {
        Camera cam = null;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            btnFlash.setVisibility(View.GONE);
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        cam = Camera.open(camIdx);
                        cameraIndex = camIdx;
                        camOrientation = cameraInfo.orientation;
                        applyDeviceRotation();
                        break;
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            return cam;
        } catch (RuntimeException e) {
            return null;
        }
    }


    /**
     * Starts the two-shot layout. The single preview is removed, the blurred gallery image fills
     * pictureView, and the back camera previews in the back container as mode 2. SaveImageTask
     * takes the first shot and moves on to mode 3.
     */
    public void OpenDualCamera(View view) {
        layout_dual_camera_container.setVisibility(View.VISIBLE);
        releaseCamera();
        cameraPreviewFrame.removeView(cameraPreview);
        cameraPreviewFrame.setVisibility(View.GONE);
        pictureView.setImageBitmap(bitmapBlur);
        pictureView.setVisibility(View.VISIBLE);
        img_camera_full.setVisibility(View.VISIBLE);
        tv_message.setVisibility(View.GONE);
        img_camera_dual.setVisibility(View.GONE);
        tv_snap_came1.setVisibility(View.VISIBLE);
        tv_snap_came2.setVisibility(View.VISIBLE);
        pictureViewBack.setImageBitmap(null);
        cameraImagePreview.setImageBitmap(null);
        cameraImagePreview.setVisibility(View.INVISIBLE);
        cameraImagePreview.requestRender();
        cameraIdentifier = 2;
        camera = openBackFacingCamera();
        mBackCamPreview = new CameraPreviewScanner(getActiviti(), camera);
        back_camera_preview.addView(mBackCamPreview, 0);
    }

    /**
     * Leaves the dual layout and returns to the single preview through hideDualCamera.
     */
    public void OpenFullCamera(View view) {
        hideDualCamera();
        cameraPreviewFrame.setVisibility(View.VISIBLE);
        img_camera_dual.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        tv_message.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the dual-mode camera and removes the preview in the container for the current shot,
     * then returns to mode 0 through onbtnCameraclick.
     */
    public void hideDualCamera() {
        layout_dual_camera_container.setVisibility(View.GONE);
        if (camera != null && cameraIdentifier > 1) {
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
            pictureView.setImageBitmap(null);
            pictureViewBack.setImageBitmap(null);
            cameraImagePreview.setImageBitmap(null);
            cameraImagePreview.setVisibility(View.INVISIBLE);
            cameraImagePreview.requestRender();
        }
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
        onbtnCameraclick();
    }


    /**
     * Sets mode 0 and opens the camera matching cameraIndex if none is open; a failed startPreview
     * is ignored.
     */
    private void onbtnCameraclick() {
        cameraIdentifier = 0;
        if (camera == null) {
            if (cameraIndex == 0) {
                initCamera(openBackFacingCamera());
            } else {
                initCamera(openFrontFacingCamera());
            }
        }
        img_camera_dual.setVisibility(View.GONE);
        img_camera_flip.setVisibility(View.VISIBLE);
        img_camera_full.setVisibility(View.GONE);
        try {
            camera.startPreview();
        } catch (Exception e) {
        }
    }


    /**
     * Creates a type 3 Lyf for a clip and closes the screen. A saved clip points at the encoded
     * file with status Upload. An unsaved one gets a new media name with status Compress, and its
     * overlay, raw path, camera and effect are stored in preferences under that name.
     */
    private void SendVideoLyfe(String Lyfe_file_path, String friends_id, String friends_slots, int filterIndex) {
        try {
            String filename = null;
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Formatting then parsing drops the milliseconds, so stored times are whole seconds.
            Date date = df.parse(df.format(c.getTime()));

            realm.beginTransaction();
            Lyf obj = realm.createObject(Lyf.class); // Create a new object
            obj.setLyf_line(24);
            obj.setLyf_type(3);
            obj.setCreated_date(date);
            obj.setOwner_id(Integer.valueOf(userid));
            obj.setOwner_name(getActiviti().user.getUser_name());
            obj.setLike_count(0);
            obj.setStatus_text(textFragment.txt_overlay.getText().toString());
            obj.setUpdated_date(date);
            obj.setStatus(0);
            obj.setIsRead(1);

            obj.setIs_active(1);
            obj.setLink("");
            obj.setMedia_name(isSaved ? encoded_video_file.getName() : String.format("%s_%s%s", userid, AppGlobal.GetRandomNumber(8), AppConstants.FileExtension.VIDEO.extension));
            obj.setMediaStatus((isSaved ? "Upload" : "Compress"));
            obj.setFriends_id(friends_id);
            obj.setGeolocation(latitude + "," + longitude);
            obj.setLyf_accessibility(accessibility);
            obj.setUniqueId(userid + "_" + AppGlobal.GetRandomNumber(4));
            // The selected friend slots are stored in preferences, keyed by the record's uniqueId.
            AppGlobal.setStringPreference(getActiviti(), friends_slots, obj.getUniqueId());

            realm.commitTransaction();
            if (!isSaved) {
                // The pending video is stored as "overlay~path~camera~filter" keyed by its media name
                if (file_overlay != null) {
                    // The overlay is renamed after the media name so a later overlay.png does not
                    // overwrite it. Without an overlay, the first field is a single space.
                    File newoverlay = new File(AppGlobal.getWisperAppImageDirectory() + "/" + obj.getMedia_name() + "overlay.png");
                    file_overlay.renameTo(newoverlay);
                    AppGlobal.setStringPreference(getActiviti(), String.format("%s~%s~%d~%d", newoverlay.getAbsolutePath(), Lyfe_file_path, cameraIndex, filterIndex), obj.getMedia_name());
                } else {
                    AppGlobal.setStringPreference(getActiviti(), String.format(" ~%s~%d~%d", Lyfe_file_path, cameraIndex, filterIndex), obj.getMedia_name());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Whatever happened, the host is refreshed or flagged, and the screen is left through
            // the host's back handling with isBackpressed set so it finishes.
            if (activity instanceof HomeActivity) {
                getHomeActivity().RefreshMyLyfs();
            } else {
                getProfileLyfActivity().isPostLyfe = true;
            }
        }

        isBackpressed = true;
        if (activity instanceof HomeActivity)
            getHomeActivity().onBackPressed();
        else
            getProfileLyfActivity().onBackPressed();

    }

    /**
     * Creates a type 1 Lyf pointing at outFile, with status Upload when the file is already
     * written or Saving while it is still being produced. It then closes the screen the same way
     * as SendVideoLyfe. outFile must be set before the call.
     */
    private void SendImageLyfe(String friends_id, String friends_slots) {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = df.parse(df.format(c.getTime()));
            realm.beginTransaction();
            Lyf obj = realm.createObject(Lyf.class); // Create a new object
            obj.setLyf_line(24);
            obj.setLyf_type(1);
            obj.setCreated_date(date);
            obj.setOwner_id(Integer.valueOf(userid));
            obj.setOwner_name(getActiviti().user.getUser_name());
            obj.setLike_count(0);
            obj.setStatus_text((textFragment.txt_overlay.getText().toString()));
            obj.setUpdated_date(date);
            obj.setStatus(0);
            obj.setIsRead(1);
            obj.setIs_active(1);
            obj.setLink("");
            obj.setMedia_name(outFile.getName());
            obj.setMediaStatus(isSaved ? "Upload" : "Saving");
            obj.setFriends_id(friends_id);
            obj.setGeolocation(latitude + "," + longitude);
            obj.setLyf_accessibility(accessibility);
            obj.setUniqueId(userid + "_" + AppGlobal.GetRandomNumber(4));
            AppGlobal.setStringPreference(getActiviti(), friends_slots, obj.getUniqueId());
            realm.commitTransaction();
            if (activity instanceof HomeActivity) {
                getHomeActivity().RefreshMyLyfs();
            } else {
                getProfileLyfActivity().isPostLyfe = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isBackpressed = true;
        if (activity instanceof HomeActivity)
            getHomeActivity().onBackPressed();
        else
            getProfileLyfActivity().onBackPressed();

    }

    /**
     * Copies the view's drawing cache into a standalone ARGB_8888 bitmap and then frees the cache.
     * Returns null if the view is not visible or has no height yet.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = null;
        if (view.getVisibility()==View.VISIBLE) {
            if (view.getHeight() > 0) {
                view.buildDrawingCache(true);
                bitmap = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                view.destroyDrawingCache();
            }
        }
        return bitmap;
    }

    /**
     * Posts the bitmap to me/photos when the token holds publish_actions, otherwise starts a
     * publish login. The bytes are the bitmap's raw pixel buffer, sized by its allocation byte
     * count. The caption falls back to "wisper lyfe" for empty text. A current token must exist.
     */
    public void shareImageFacebook(Bitmap srcBmp, String text) {
        AccessToken token = null;
        if (AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
            token = AccessToken.getCurrentAccessToken();
            try {
                Bundle params = new Bundle();
                ByteBuffer dst = ByteBuffer.allocate(BitmapCompat.getAllocationByteCount(srcBmp));
                srcBmp.copyPixelsToBuffer(dst);
                byte[] byteArray = dst.array();
                params.putByteArray("wisper_image.png", byteArray);
                if (!text.equalsIgnoreCase("") && text.length() > 0)
                    params.putString("caption", text);
                else
                    params.putString("caption", "wisper lyfe");
                GraphRequest request = GraphRequest.newPostRequest(token, "me/photos", null, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {

                    }
                });
                request.setParameters(params);
                request.executeAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LoginManager.getInstance().logInWithPublishPermissions(this, Collections.singletonList("publish_actions"));
        }
    }

    /**
     * Reads the whole file into memory and posts it to me/videos, titled "wisper lyfe" with the
     * text as its description; without the permission a publish login starts instead.
     */
    public void shareVideoFacebook(String video_path, String text) {
        AccessToken token = null;
        if (AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
            token = AccessToken.getCurrentAccessToken();
            try {
                Bundle params = new Bundle();
                byte[] byteArray = readBytes(video_path);
                params.putByteArray("wisper_video.mp4", byteArray);
                String string_url = "me/videos";
                params.putString("title", "wisper lyfe");
                params.putString("description", text);
                GraphRequest request = GraphRequest.newPostRequest(token, string_url, null, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {

                    }
                });
                request.setParameters(params);
                request.executeAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LoginManager.getInstance().logInWithPublishPermissions(this, Collections.singletonList("publish_actions"));
        }
    }

    /**
     * Reads the file in 1 KB chunks into a growing buffer and returns all of it, so the whole file
     * is held in memory.
     */
    public byte[] readBytes(String dataPath) throws IOException {
        InputStream inputStream = new FileInputStream(dataPath);
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        inputStream.close();
        return byteBuffer.toByteArray();
    }

    /**
     * Clears the captured image and hides the camera and editing panels; the dual pictures are
     * cleared only outside mode 0.
     */
    public void closeCameraLayouts() {

        cameraImagePreview.setImageBitmap(null);
        cameraImagePreview.setVisibility(View.INVISIBLE);
        cameraImagePreview.requestRender();
        if (cameraIdentifier != 0) {
            pictureView.setImageBitmap(null);
            pictureView.setVisibility(View.GONE);

            pictureViewBack.setImageBitmap(null);
            pictureViewBack.setVisibility(View.GONE);

            layout_dual_camera_container.setVisibility(View.GONE);
        }
        tv_message.setVisibility(View.GONE);
        layout_camera_control.setVisibility(View.GONE);
        layout_editing_controls.setVisibility(View.GONE);
        layout_paint_container.setVisibility(View.GONE);
        layout_text_container.setVisibility(View.GONE);
        queen_button.setVisibility(View.INVISIBLE);
    }

    /**
     * Each recording gets a new random name in the app video directory, and video_file is updated
     * to it.
     */
    private File initFile() {

        fileName = userid + "_" + AppGlobal.GetRandomNumber(12) + AppConstants.FileExtension.VIDEO.extension;
        video_file = new File(AppGlobal.getWisperAppVedioDirectory(), fileName);
        return video_file;
    }

    /**
     * Hands the open camera to a new MediaRecorder and records into a new file from initFile. The
     * profile falls back from 720p to high quality. If prepare or start fails, the back camera
     * retries once with CamcorderProfile.get(0); any final failure shows a toast and frees the
     * recorder.
     */
    public void startRecording() {


        Camera.Size pv = null;
        // For the front camera a supported size that fits the screen is looked up while the camera
        // is still locked, and later set as the video size.
        if (cameraIndex == 1) {
            Camera.Parameters param = camera.getParameters();
            pv = getBestPreviewSize(param);
        }
        tv_message.setText(getString(R.string.cancel_recording));
        cameraImagePreview.setOnTouchListener(null);

        // unlock() must come before setCamera so MediaRecorder can drive the camera; releaseCamera
        // locks it again.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER); // Audio source is set to be the camcorder microphone
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); // Video Source is set to be the Camera
        mediaRecorder.setOutputFile(initFile().getAbsolutePath());
        mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
        mediaRecorder.setMaxDuration(100000); // Set max duration 100 sec.
        try {
            mediaRecorder.setProfile(CamcorderProfile.get(cameraIndex, CamcorderProfile.QUALITY_720P));
        } catch (Exception e) {
            mediaRecorder.setProfile(CamcorderProfile.get(cameraIndex, CamcorderProfile.QUALITY_HIGH));
        }

        // The orientation hint tags the file so players rotate it: 90 for the back camera and 270
        // for the front.
        if (cameraIndex == 0) {
            mediaRecorder.setOrientationHint(90);
        } else {
            if (pv != null) {
                mediaRecorder.setVideoSize(pv.width, pv.height);
            }
            mediaRecorder.setOrientationHint(270);
        }
        try {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            mediaRecorder.prepare();
            mediaRecorder.start();
            mCountDownTimer.cancel();
            mCountDownTimer.start();
            isRecording = true;
        } catch (Exception e) {
            Crashlytics.logException(e);
            if (cameraIndex == 0) {
                mediaRecorder.setProfile(CamcorderProfile.get(0));
                try {

                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    mCountDownTimer.cancel();
                    mCountDownTimer.start();
                    isRecording = true;
                } catch (Exception e1) {
                    Crashlytics.logException(e1);
                    getActiviti().showToast(getResources().getString(R.string.cannot_record));
                    releaseMediaRecorder();
                }
            } else {
                getActiviti().showToast(getResources().getString(R.string.cannot_record));
                releaseMediaRecorder();
            }
        }
    }

    /**
     * Searches the supported video sizes, or the preview sizes if the camera lists none. Returns
     * null when no size fits within the device width and height, and startRecording then skips
     * setVideoSize.
     */
    Camera.Size getBestPreviewSize(Camera.Parameters parameters) {
        Camera.Size result = null;
        float dr=Float.MAX_VALUE;
        float ratio=((float)getActiviti().device_width/(float) getActiviti().device_height);
        // Takes the first supported video size that fits inside the device screen
        for (Camera.Size size : parameters.getSupportedVideoSizes() != null ? parameters.getSupportedVideoSizes() : parameters.getSupportedPreviewSizes()) {
            float r=((float)size.width/(float)size.height);
            if(Math.abs(r - ratio)<dr && size.width <= getActiviti().device_width && size.height <= getActiviti().device_height){
                result = size;
                break;
            }
        }
        return result;
    }

    /**
     * Stops and keeps the clip. stop() throws when no valid data was recorded, and then the file
     * is deleted. Only a file that still exists leads to releasing the camera and showVideo.
     */
    public void stopRecording() {
        progressBar.setVisibility(View.GONE);
        isRecording = false;
        assert mediaRecorder != null;
        try {
            isSaved = false;
            mediaRecorder.stop();  // stop the recording
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            if (video_file != null)
                video_file.delete();
        } finally {
            releaseMediaRecorder();
        }
        if (video_file != null && video_file.exists()) {
            releaseCamera();
            releaseMediaRecorder();
            cameraPreviewFrame.removeView(cameraPreview);
            showVideo();
        }
    }

    /**
     * Stops and frees the recorder without showing the clip; a failing stop is ignored, and the
     * hold hint returns.
     */
    public void cancelRecording() {
        cameraImagePreview.setOnTouchListener(new OnFocusTouch(getActiviti()));
        progressBar.setVisibility(View.GONE);
        tv_message.setText(getString(R.string.hold_for_recording));
        isRecording = false;
        assert mediaRecorder != null;
        try {
            mediaRecorder.stop();  // stop the recording
        } catch (RuntimeException ex) {
        } finally {
            releaseMediaRecorder();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Further calls do nothing, because the field is nulled after release.
     */
    void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();   // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = null;
        }
    }

    /**
     * Tap on the captured media. An empty, unfocused overlay opens the text editor. When the save
     * controls are hidden, or in live mode, the text controls close and taps are enabled again.
     * Returns false when the save controls show outside live mode, or on an error.
     */
    public boolean onTapForClick() {
        try {
            if (!textFragment.txt_overlay.isFocusable() && textFragment.txt_overlay.getText().toString().trim().length() <= 0) {
                onTextClick(false);
            } else if (layout_save_control.getVisibility() != View.VISIBLE) {
                textFragment.HideControls();
                setTouchListners(true);
            } else {
                if (isBroadcast) {
                    textFragment.HideControls();
                    setTouchListners(true);
                } else {
                    return false;
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Cycles the overlay font through fonts. Example: index 4 becomes 5, wraps to 0, and the
     * default typeface returns.
     */
    public void onSwipeRight() {
        index++;
        if (index == 5)
            index = 0;
        if (index == 0)
            textFragment.txt_overlay.setTypeface(null);
        else
            textFragment.txt_overlay.setTypeface(Typeface.createFromAsset(getActiviti().getAssets(), "style/" + fonts[index]));
    }

    /**
     * Replaces the preview with a live publisher. It builds an RTSP configuration, wraps the
     * same-facing camera at 640x480 in an R5Camera at bitrate 512, and adds a microphone, a
     * LiveCameraPreview and an adaptive bitrate controller. Publishing under a random StreamName
     * starts with recording on; isBroadcasting becomes true only in onConnectionEvent.
     */
    public void StartLiveStreaming() {
        final Resources res = getResources();
        //  Red5 HOST and Stream Information
        final R5Configuration config = new R5Configuration(R5StreamProtocol.RTSP, WSConstants.RED5_PRO_URL, res.getInteger(R.integer.port), res.getString(R.string.context), 1f);
        final R5Connection connection = new R5Connection(config);
        publish = new R5Stream(connection);
        publish.setListener(this);
        publish.setLogLevel(R5Stream.LOG_LEVEL_DEBUG);

        releaseCamera();
        cameraPreviewFrame.removeView(cameraPreview);
        cameraPreview = null;

        if (cameraIndex == 0) {
            camera = openBackFacingCamera();
            final Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(640, 480);
            camera.setParameters(parameters);

            camera.setDisplayOrientation(camOrientation % 360);
            r5camera = new R5Camera(camera, 640, 480);
            r5camera.setBitrate(512);
            r5camera.setOrientation(camOrientation);
        } else {
            camera = openFrontFacingCamera();
            final Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(640, 480);
            camera.setParameters(parameters);

            camera.setDisplayOrientation((camOrientation + 180) % 360);
            r5camera = new R5Camera(camera, 640, 480);
            r5camera.setBitrate(512);
            r5camera.setOrientation(camOrientation);
        }
        final R5Microphone mic = new R5Microphone();
        publish.attachMic(mic);

        r5VideoView = new LiveCameraPreview(getActiviti(), camera);
        cameraPreviewFrame.addView(r5VideoView, 0);
        publish.setView(r5VideoView);


        final R5AdaptiveBitrateController adaptor = new R5AdaptiveBitrateController();
        adaptor.AttachStream(publish);

        publish.attachCamera(r5camera);

        StreamName = AppGlobal.GetRandomNumber(8);
        tv_message.setText(R.string.tap_to_start);
        publish.publish(StreamName, R5Stream.RecordType.Record);
        tv_lyfe_views.setText(" 0");
        tv_lyfe_views.setVisibility(View.VISIBLE);

        camera.startPreview();
        // Back now goes through onBackPressed, which does not finish while live.
        isBackpressed = false;
    }

    /**
     * Hides the edit controls and stickers while the text editor is open; back then goes through
     * onBackPressed.
     */
    public void hideTextControl() {
        btn_text.setVisibility(View.GONE);
        layout_save_control.setVisibility(View.GONE);
        layout_settings.setVisibility(View.GONE);
        lyfe_stickers.setVisibility(View.GONE);
        btn_stickers.setVisibility(View.GONE);
        isBackpressed = false;
        layout_text_container.setVisibility(View.GONE);
    }

    /**
     * Restores the edit controls after text editing. With no stickers, the text container stays
     * and the overlay shows only when it has text. With stickers and tag 0 on the overlay, the
     * container is hidden when the text is blank.
     */
    public void showSaveControl() {
        btn_text.setVisibility(View.VISIBLE);
        layout_save_control.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.BounceInUp)
                .duration(1000)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(layout_save_control);
        layout_settings.setVisibility(View.VISIBLE);
        btn_stickers.setVisibility(View.VISIBLE);
        lyfe_stickers.setVisibility(View.VISIBLE);

        if (lyfe_stickers.getCount() == 0) {
            layout_text_container.setVisibility(View.VISIBLE);
            if (textFragment.txt_overlay.getText().toString().trim().length() == 0) {
                textFragment.txt_overlay.setVisibility(View.INVISIBLE);
            } else {
                textFragment.txt_overlay.setVisibility(View.VISIBLE);
            }
        } else if (Integer.valueOf(textFragment.txt_overlay.getTag().toString()) == 0) {
            if (textFragment.txt_overlay.getText().toString().trim().length() == 0) {
                layout_text_container.setVisibility(View.GONE);
                textFragment.txt_overlay.setVisibility(View.INVISIBLE);
            } else {
                textFragment.txt_overlay.setVisibility(View.VISIBLE);
                layout_text_container.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns controls after painting outside live mode; in live mode it only turns off the media
     * taps and clears the text background.
     */
    public void showPaintControl() {
        if (isBroadcast) {
            setTouchListners(false);
            textFragment.txt_overlay.setBackgroundColor(Color.TRANSPARENT);
        } else {
            btn_paint.setVisibility(View.VISIBLE);
            layout_save_control.setVisibility(View.VISIBLE);
            layout_settings.setVisibility(View.VISIBLE);
            layout_paint_container.setVisibility(View.VISIBLE);
            btn_stickers.setVisibility(View.VISIBLE);
            lyfe_stickers.setVisibility(View.VISIBLE);
            setTouchListners(false);
            YoYo.with(Techniques.BounceInUp)
                    .duration(1000)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(layout_save_control);
        }

    }

    /**
     * Hides the edit controls and stickers while painting and turns media taps back on; the live
     * branch leaves layout_settings as it is.
     */
    public void hidePaintControl() {

        if (isBroadcast) {
            btn_paint.setVisibility(View.GONE);
            layout_save_control.setVisibility(View.GONE);
            lyfe_stickers.setVisibility(View.GONE);
            btn_stickers.setVisibility(View.GONE);
            isBackpressed = false;
            layout_paint_container.setVisibility(View.GONE);
            setTouchListners(true);
        } else {
            btn_paint.setVisibility(View.GONE);
            layout_save_control.setVisibility(View.GONE);
            layout_settings.setVisibility(View.GONE);
            lyfe_stickers.setVisibility(View.GONE);
            btn_stickers.setVisibility(View.GONE);
            isBackpressed = false;
            layout_paint_container.setVisibility(View.GONE);
            setTouchListners(true);
        }

    }

    /**
     * Copies b1 into a new ARGB_8888 bitmap and draws the watermark on it, except when sending
     * without Facebook sharing. With no b1 it returns a watermark-only bitmap in the same cases,
     * or null.
     */
    public Bitmap mergeBitmaps(Bitmap b1, Boolean isSend) {
        //b1 == null when nothing was captured on camera
        Bitmap srcBmp = null;
        if (b1 != null) {
            //draw bitmap in canvas and draw the watermark on it as well
            srcBmp = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(srcBmp);
            canvas.drawBitmap(b1, 0, 0, null);
            //check for facebook sharing enable
            if (!isSend || AppGlobal.getBooleanPreference(getActiviti(), "PREF_FACEBOOK_SHARING_ENABLE")) {
                layout_water_mark.draw(canvas);
            }
        } else {
            //check for facebook sharing enable
            if (!isSend || AppGlobal.getBooleanPreference(getActiviti(), "PREF_FACEBOOK_SHARING_ENABLE")) {
                srcBmp = Bitmap.createBitmap(layout_water_mark.getMeasuredWidth()
                        , layout_water_mark.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(srcBmp);

                // draw water mark on canvas
                layout_water_mark.draw(canvas);
            }
        }
        return srcBmp;
    }

    /**
     * Returns a rotated copy of my_bitmap; my_bitmap must be set.
     */
    private  Bitmap rotateImage(int degree){
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap b =Bitmap.createBitmap(my_bitmap, 0, 0, my_bitmap.getWidth(), my_bitmap.getHeight(), matrix, true);
        return  b;
    }

    /**
     * Turns accelerometer readings into one of four control layouts while the camera controls
     * show. The gravity vector is normalised, and its angle to the z axis is the tilt. Lying flat,
     * for example (0, 0, 9.8), gives 0 degrees and is ignored, as is anything within 25 degrees of
     * flat either way up.
     */
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float[] g = event.values.clone();
                double norm_Of_g = Math.sqrt(g[0] * g[0] + g[1] * g[1] + g[2] * g[2]);
                g[0] = (float) (g[0] / norm_Of_g);
                g[1] = (float) (g[1] / norm_Of_g);
                g[2] = (float) (g[2] / norm_Of_g);
                final int inclination = (int) Math.round(Math.toDegrees(Math.acos(g[2])));

                if (inclination < 25 || inclination > 155) {
                    // device is flat
                } else {
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        // A small x (|x| < 4) means portrait: positive y is upright and negative y
                        // upside down, both with unrotated controls. A small y means landscape,
                        // with the controls rotated 90 or 270 by the sign of x.
                        if ((event.values[0] < 4 && event.values[0] > -4)) {
                            if (event.values[1] > 0 && orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                                if (layout_camera_control.getVisibility() == View.VISIBLE) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_camera_control);
                                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    layoutParams.setMargins(0, 0, 0, (int) AppGlobal.dipToPixels(getActiviti(), getResources().getDimension(R.dimen.text_padding_bottom)));
                                    tv_message.setLayoutParams(layoutParams);
                                    tv_message.setRotation(0f);
                                    img_camera_flip.setRotation(0f);
                                    img_camera_full.setRotation(0f);
                                    img_camera_dual.setRotation(0f);
                                    tv_message.requestLayout();

                                    tv_snap_came1.setRotation(0f);
                                    tv_snap_came2.setRotation(0f);

                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_snap_came1.getLayoutParams();
                                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                    params.setMargins(0, 0, 0, 20);
                                    tv_snap_came1.setLayoutParams(params);

                                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) tv_snap_came2.getLayoutParams();
                                    params1.setMargins(0, 20, 0, 0);
                                    params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                    tv_snap_came2.setLayoutParams(params1);

                                    // The ExifInterface constants only label the layout state
                                    // here; the guard keeps the layout from being rebuilt until
                                    // the state changes.
                                    orientation = ExifInterface.ORIENTATION_ROTATE_90;
                                }
                            } else if (event.values[1] < 0 && orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                                if (layout_camera_control.getVisibility() == View.VISIBLE) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_camera_control);
                                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    layoutParams.setMargins(0, 0, 0, (int) AppGlobal.dipToPixels(getActiviti(), getResources().getDimension(R.dimen.text_padding_bottom)));
                                    tv_message.setLayoutParams(layoutParams);
                                    tv_message.setRotation(0f);
                                    img_camera_flip.setRotation(0f);
                                    img_camera_full.setRotation(0f);
                                    img_camera_dual.setRotation(0f);
                                    tv_message.requestLayout();

                                    tv_snap_came1.setRotation(0f);
                                    tv_snap_came2.setRotation(0f);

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
                            if (event.values[0] > 0 && orientation != ExifInterface.ORIENTATION_NORMAL) {
                                if (layout_camera_control.getVisibility() == View.VISIBLE) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    layoutParams.setMargins(-(int) AppGlobal.dipToPixels(getActiviti(), getResources().getDimension(R.dimen.text_padding_minus)), 0, 0, 0);
                                    tv_message.setLayoutParams(layoutParams);
                                    tv_message.setRotation(90f);
                                    img_camera_flip.setRotation(90f);
                                    img_camera_full.setRotation(90f);
                                    img_camera_dual.setRotation(90f);
                                    tv_message.requestLayout();

                                    tv_snap_came1.setRotation(90f);
                                    tv_snap_came2.setRotation(90f);

                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_snap_came1.getLayoutParams();
                                    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                    params.setMargins(-(int) AppGlobal.dipToPixels(getActiviti(), getResources().getDimension(R.dimen.text_snap1_padding_minus)), 0, 0, 0);
                                    tv_snap_came1.setLayoutParams(params);

                                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) tv_snap_came2.getLayoutParams();
                                    params1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                    params1.setMargins(-(int) AppGlobal.dipToPixels(getActiviti(), getResources().getDimension(R.dimen.text_snap1_padding_minus)), 0, 0, 0);
                                    tv_snap_came2.setLayoutParams(params1);

                                    orientation = ExifInterface.ORIENTATION_NORMAL;
                                }
                            } else if (event.values[0] < 0 && orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                                if (layout_camera_control.getVisibility() == View.VISIBLE) {
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    layoutParams.setMargins(-(int) AppGlobal.dipToPixels(getActiviti(), getResources().getDimension(R.dimen.text_padding_minus)), 0, 0, 0);
                                    tv_message.setLayoutParams(layoutParams);
                                    tv_message.setRotation(270f);
                                    img_camera_flip.setRotation(270f);
                                    img_camera_full.setRotation(270f);
                                    img_camera_dual.setRotation(270f);
                                    tv_message.requestLayout();

                                    tv_snap_came1.setRotation(270f);
                                    tv_snap_came2.setRotation(270f);

                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_snap_came1.getLayoutParams();
                                    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                    params.setMargins(-(int) AppGlobal.dipToPixels(getActiviti(), getResources().getDimension(R.dimen.text_snap1_padding_minus)), 0, 0, 0);
                                    tv_snap_came1.setLayoutParams(params);

                                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) tv_snap_came2.getLayoutParams();
                                    params1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                    params1.setMargins(-(int) AppGlobal.dipToPixels(getActiviti(), getResources().getDimension(R.dimen.text_snap1_padding_minus)), 0, 0, 0);
                                    tv_snap_came2.setLayoutParams(params1);

                                    orientation = ExifInterface.ORIENTATION_ROTATE_180;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onMove(Boolean isLongPress) {
        // Moving a sticker hides the other controls; during a long press the sticker button stays
        // visible as the delete target.
        isSaved = false;
        btn_paint.setVisibility(View.INVISIBLE);
        if (!isLongPress)
            btn_stickers.setVisibility(View.INVISIBLE);
        else
            btn_stickers.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.INVISIBLE);

        layout_settings.setVisibility(View.INVISIBLE);
        layout_save_control.setVisibility(View.INVISIBLE);
    }

    /**
     * The view changes are posted with runOnUiThread, and the sticker button turns into a delete
     * icon.
     */
    @Override
    public void onLongPress() {
        getActiviti().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_stickers.setImageResource(R.drawable.ic_sticker_delete);
                btn_stickers.setVisibility(View.VISIBLE);
                btn_paint.setVisibility(View.INVISIBLE);
                btn_text.setVisibility(View.INVISIBLE);
                layout_settings.setVisibility(View.INVISIBLE);
                layout_save_control.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Restores the controls and the sticker icon when a sticker gesture ends.
     */
    @Override
    public void onUp(Boolean isLongPress) {
        btn_paint.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_stickers.setImageResource(R.drawable.wisper_sticker_logo);
        btn_stickers.setColorFilter(null);
        btn_stickers.setVisibility(View.VISIBLE);
        layout_settings.setVisibility(View.VISIBLE);
        layout_save_control.setVisibility(View.VISIBLE);

        // A sticker is deleted only when a long press ends over the delete button, as tracked by
        // onLongPressMove.
        if (isLongPress && isOnDelete) {
            lyfe_stickers.removeImage();
        }
    }

    /**
     * A single tap on the sticker layer opens the text editor only while the overlay is empty.
     */
    @Override
    public void onSingleTap() {

        if (textFragment.txt_overlay.getText().toString().trim().length() <= 0) {
            onTextClick(false);

        }
    }

    /**
     * Still: steps back one GL effect and toasts its name. Clip: the tag goes up by one, and
     * updateVideoFilter wraps 6 to 0.
     */
    @Override
    public void onSwipeLeftFilter() {
        if (cameraImagePreview.getVisibility() == View.VISIBLE) {
            cameraImagePreview.setPrevffect();
            cameraImagePreview.requestRender();
            toast.cancel();
            toast = Toast.makeText(getActiviti(), cameraImagePreview.getCurrentEffectName(), Toast.LENGTH_SHORT);
            toast.show();
        } else if (video_view != null) {
            try {
                int curr_filter = Integer.valueOf(video_view.getTag().toString());
                curr_filter = curr_filter + 1;
                updateVideoFilter(curr_filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Still: moves to the next GL effect. Clip: the tag goes down by one, and updateVideoFilter
     * wraps -1 to effect 5.
     */
    @Override
    public void onSwipeRightFilter() {
        if (cameraImagePreview.getVisibility() == View.VISIBLE) {
            cameraImagePreview.setNextffect();
            cameraImagePreview.requestRender();
            // show message on Toast
            toast.cancel();
            toast = Toast.makeText(getActiviti(), cameraImagePreview.getCurrentEffectName(), Toast.LENGTH_SHORT);
            toast.show();
        } else if (video_view != null) {
            try {
                int curr_filter = Integer.valueOf(video_view.getTag().toString());
                curr_filter = curr_filter - 1;
                updateVideoFilter(curr_filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tints the sticker button red while the finger is over it. In landscape the touch point is
     * tested as (y, device_width - x) to match the rotated layer. Example: with a width of 1080, a
     * touch at (1000, 200) is tested as (200, 80).
     */
    @Override
    public void onLongPressMove(MotionEvent event) {
        isSaved = false;
        btn_stickers.setVisibility(View.VISIBLE);
        Rect rect = new Rect(btn_stickers.getLeft(), btn_stickers.getTop(), btn_stickers.getRight(), btn_stickers.getBottom());

        int xdiff = (int) event.getX();
        int ydiff = (int) event.getY();
        if (myorientation == 1) {
            if (rect.contains(xdiff, ydiff)) {
                isOnDelete = true;
                btn_stickers.setColorFilter(Color.RED);
            } else {
                isOnDelete = false;
                btn_stickers.setColorFilter(null);
            }
        } else if (myorientation == 2) {
            if (rect.contains((int) event.getY(), getActiviti().device_width - (int) event.getX())) {
                isOnDelete = true;
                btn_stickers.setColorFilter(Color.RED);
            } else {
                isOnDelete = false;
                btn_stickers.setColorFilter(null);
            }
        } else {
            isOnDelete = false;
            btn_stickers.setColorFilter(null);
        }
    }

    @Override
    public void onStreamEvent(R5StreamEvent event) {

    }

    /**
     * Acts only on START_STREAMING and ERROR. The first grabs and rotates a frame, marks
     * broadcasting and uploads the thumbnail; if no frame comes back, broadcasting is not set
     * here.
     */
    @Override
    public void onConnectionEvent(R5ConnectionEvent message) {

        switch (message.toString()) {
            case "START_STREAMING":
                liveImage = generateBitmap(publish.getStreamImage());
                if (liveImage != null) {
                    start_time = Calendar.getInstance().getTimeInMillis();
                    isBroadcasting = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new UploadImageAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new UploadImageAsyncTask().execute();
                }
                break;
            case "ERROR":
                getActiviti().showToast("Failed to publish video.");
                break;
            case "DISCONNECTED":
            case "CLOSE":
            case "CONNECTED":
            default:
                break;
        }

    }


    /**
     * Turns a stream frame upright: 270 degrees for the front camera and 90 for the back. If
     * rotating fails, including on a null frame, the input comes back unchanged.
     */
    public Bitmap generateBitmap(Bitmap bitmap)
    {
        // createa matrix for the manipulation
        Matrix matrix = new Matrix();
        if(cameraIndex ==1)
        {
            // rotate the Bitmap
            matrix.postRotate(270);
        }else
        {
            // rotate the Bitmap
            matrix.postRotate(90);
        }
        try
        {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }catch(Exception ex)
        {
            Crashlytics.logException(ex);
        }
        return bitmap;
    }
    /**
     * Hides the chat panel and brings back the live camera controls; the chat fragment itself is
     * kept.
     */
    public void removeChatFragmnet() {
        layout_chat_container.setVisibility(View.GONE);
        layout_camera_control.setVisibility(View.VISIBLE);
        btnFlash.setVisibility(View.VISIBLE);
        tv_lyfe_views.setVisibility(View.VISIBLE);
        btn_record_video.setVisibility(View.VISIBLE);
        tv_message.setVisibility(View.VISIBLE);
        layout_settings.setVisibility(View.VISIBLE);
    }
    /**
     * Required by WsResponseListener; responses are not handled here.
     */
    @Override
    public void onDelieverResponse(String serviceType, Exception e, Object responseType) {

    }
    /**
     * Announces a live stream. The constructor writes a local type 9 Lyf, the background step
     * uploads a blurred thumbnail of liveImage, and onPostExecute marks the record delivered and
     * emits Start Live V5 on the socket.
     */
    private class UploadImageAsyncTask extends AsyncTask<String, String, String> {
        String liveStreamText,geoLocation;
        public UploadImageAsyncTask() {

            // mediaName is the user id plus a random number with .png; the thumbnail file is saved
            // as th_ plus that name.
            mediaName = String.format("%s_%s.png", userid,
                    AppGlobal.GetRandomNumber(8));
            liveStreamName = getActiviti().aes_Helper.encode(StreamName.trim());
            liveStreamText = getActiviti().aes_Helper.encode(textFragment.txt_overlay.getText().toString().trim());



            // Any line breaks are removed from the encoded name before it is sent to the server.
            if (liveStreamName.contains("\n")) {
                liveStreamName = liveStreamName.replace("\n", "");
            }

            // Location is sent only while the toggle is on; otherwise "0.0,0.0".
            geoLocation="";
            if (btn_location.isChecked()) {
                geoLocation=latitude+","+longitude;
            }else {
                geoLocation="0.0,0.0";
            }



            Realm realm = AppGlobal.getWisperDB(getActiviti());
            try {

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = df.parse(df.format(c.getTime()));

                realm.beginTransaction();
                Lyf lyf = realm.createObject(Lyf.class);
                lyf.setLyf_line(24);
                lyf.setLyf_type(9);
                lyf.setCreated_date(date);
                lyf.setOwner_id(Integer.valueOf(userid));
                lyf.setOwner_name(getActiviti().user.getUser_name());

                lyf.setLike_count(0);

                lyf.setStatus_text(StreamName);
                lyf.setLiveText(textFragment.txt_overlay.getText().toString().trim());
                lyf.setUpdated_date(date);
                lyf.setStatus(0);
                lyf.setIs_active(1);
                lyf.setMedia_name(mediaName);
                // The link starts as "1". OnBroadcastTouch sets it to "0" when the stream stops,
                // and the Done dialog writes "2" or "0" through LyfDBM.
                lyf.setLink("1");
                lyf.setMediaStatus("Uploading");
                lyf.setGeolocation(geoLocation);
                lyf.setLyf_accessibility(accessibility);
                uniqueId = userid + "_"+ AppGlobal.GetRandomNumber(4);
                lyf.setUniqueId(uniqueId);
                realm.commitTransaction();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                realm.close();
            }

        }


        @Override
        protected String doInBackground(String... args) {

            File th_outFile = null;
            try {
                // The thumbnail is Min/4 wide and Min/2 tall, then blurred at radius 5. Example: a
                // 480x640 frame has Min 480 and gives 120x240.
                int Min = liveImage.getWidth() >= liveImage.getHeight() ? liveImage
                        .getHeight() : liveImage.getWidth();
                liveImage = ThumbnailUtils.extractThumbnail(liveImage, Min / 4, Min /2);
                liveImage = AppGlobal.fastblur(liveImage, 5);
                th_outFile = new File(AppGlobal.getWisperAppImageDirectory(),
                        "th_" + mediaName);
                FileOutputStream out = new FileOutputStream(th_outFile);
                liveImage.compress(Bitmap.CompressFormat.JPEG, 95,
                        out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Multipart POST to UploadLiveLyfe with the user id, media type 9, the media name and
            // the thumbnail file.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(WSConstants.SERVER_URL
                    + "UploadLiveLyfe");
            String responseString = null;
            try {
                CustomMultiPartEntity entity = new CustomMultiPartEntity(
                        new CustomMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                            }
                        });

                entity.addPart(WSConstants.PARAM_USERID, new StringBody(
                        userid));
                entity.addPart(WSConstants.PARAM_MEDIATYPE, new StringBody(
                        "9"));
                entity.addPart(WSConstants.PARAM_MEDIANAME, new StringBody(
                        mediaName));
                entity.addPart(WSConstants.PARAM_MEDIADATA,
                        new FileBody(th_outFile, "image/*"));
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();


                int statusCode = response.getStatusLine().getStatusCode();
                // Non-200 statuses and exceptions come back as text; that text fails to parse in
                // onPostExecute and is only logged.
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            }catch(Exception e){
                responseString = e.toString();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                ImageUploadResponse response = getActiviti().getMapper().readValue(result,ImageUploadResponse.class);
                if(response.getStatus()==1)
                {
                    ImageUploadResponse.ImageData data = response.getData();
                    // The local record is found by mediaName and given the server's media name.
                    if(data!=null && data.getMedia_name().length()>0)
                    {
                        try
                        {
                            realm.beginTransaction();
                            Lyf lyf = realm.where(Lyf.class).equalTo("media_name", mediaName).findFirst();
                            lyf.setMediaStatus("Delivered");
                            lyf.setMedia_name(data.getMedia_name());
                            realm.commitTransaction();

                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        if(AppConstants.socketIOClient!=null && AppConstants.socketIOClient.isConnected()) {

                            // post status to the api
                            try {

                                WsRequestData requestData = new WsRequestData();

                                requestData.setLyf_type("9");
                                requestData.setLyf_line("24");
                                requestData.setOwner_id(userid);
                                requestData.setOwner_name(getActiviti().user.getUser_name());
                                requestData.setStatus_text(liveStreamName);
                                requestData.setGeo_location(geoLocation);
                                requestData.setUniqueId(uniqueId);
                                requestData.setLyfAccessibility(accessibility+"");
                                requestData.setMedia_Name(mediaName);
                                requestData.setPubilc_image( getActiviti().user.getUser_detail().getImage_name());
                                requestData.setLiveText(liveStreamText);
                                // Mode 5 makes later camera switches take the R5 branch of
                                // siwpeCamera for the rest of the stream.
                                cameraIdentifier = 5;


                                JSONObject jsonObject = new JSONObject(new Gson().toJson(requestData));

                                AppConstants.socketIOClient.emit("Start Live V5", new JSONArray().put(jsonObject), new Acknowledge() {
                                    @Override
                                    public void acknowledge(JSONArray arguments) {

                                        // The acknowledgement carries the server id for the
                                        // uniqueId, which is written onto the local record through
                                        // a new Realm instance.
                                        if (arguments != null) {
                                            Realm realm = getActiviti().getRealmInstance();

                                            try {
                                                JSONObject jsonObject = arguments.getJSONObject(0);
                                                LyfDBM lyfDBM = new LyfDBM(realm);
                                                lyfDBM.updateLyfId(jsonObject.getInt("id"), jsonObject.getString("uniqueId"));
                                            } catch (Exception ex) {

                                            } finally {
                                                realm.close();

                                            }

                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Prepares a clip for save, send or share. The background step renders the edit layer into
     * overlay.png at the clip's frame size. onPostExecute then posts the raw clip with the overlay
     * (send), stops there (share, since onPreExecute opened the picker), or burns overlay and
     * effect into encoded_video_file with FFmpeg (save).
     */
    private class EncodeVideo extends AsyncTask<String, Void, String> {

        String cmd = "";
        boolean isSend;
        boolean isShared;

        public EncodeVideo(boolean isSend, boolean isShared) {
            this.isSend = isSend;
            this.isShared = isShared;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A plain save shows a wait loader, which the FFmpeg callbacks dismiss; send shows
            // nothing.
            if (isShared)
                RedirectToSelectFriends();
            else if (!isSend)
                WisperLoader.showInViewnoBlurbg(getActiviti(), "Please wait..", true);

            video_view.getMediaPlayer().pause();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                fileName = userid + "_"
                        + AppGlobal.GetRandomNumber(12)
                        + AppConstants.FileExtension.VIDEO.extension;

                encoded_video_file = new File(AppGlobal.getWisperAppVedioDirectory(),
                        fileName);

                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(video_file.getAbsolutePath());
                // The frame at 100 microseconds supplies the stored frame width and height.
                Bitmap bitmap_video = metaRetriever.getFrameAtTime(100l);
                metaRetriever.release();
                int video_width = bitmap_video.getWidth();
                int video_height = bitmap_video.getHeight();

                Bitmap b = getBitmapFromView(layout_lyfe);
                b = mergeBitmaps(b, isSend);

                if (b != null) {
                    try {

                        // The edit layer is fitted into the frame size, stretched to it exactly,
                        // then rotated -90 for the back camera or 90 for the front. This matches
                        // the stored frames, which carry their rotation only as the 90 or 270 tag.
                        Matrix m = new Matrix();
                        m.setRectToRect(new RectF(0, 0, b.getWidth(),
                                        b.getHeight()),
                                new RectF(0, 0, video_width, video_height),
                                Matrix.ScaleToFit.CENTER);
                        b = Bitmap.createBitmap(b, 0, 0, b
                                        .getWidth(),
                                b.getHeight(), m, true);

                        b = Bitmap.createScaledBitmap(b, video_width, video_height, false);
                        Matrix matrix = new Matrix();

                        // rotate the Bitmap
                        if (cameraIndex == 0){
                            matrix.postRotate(-90);
                        }else{
                            matrix.postRotate(90);
                        }

                        // recreate the new Bitmap and set it back
                        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

                        file_overlay = new File(AppGlobal.getWisperAppImageDirectory(), "overlay.png");

                        FileOutputStream out = new FileOutputStream(file_overlay);
                        b.compress(Bitmap.CompressFormat.PNG, 95, out);
                        out.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cmd;
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isSend) {
                video_view.releaseMediaPlayer();
                SendVideoLyfe(video_file.getAbsolutePath(), "0", "0",
                        Integer.valueOf(video_view.getTag().toString()));
            } else if (!isShared) {

                // Builds FFmpeg arguments from the clip's effect tag: the overlay is laid over the
                // clip, with a colour mixer before it for effects 1 to 5. Audio is copied, and the
                // rotate tag of 90 or 270 is written on the output.
                String[] cmd = null;

                int degree = 90;

                if (file_overlay != null) {

                    if(cameraIndex == 1) {
                        degree = 270;
                    }

                    int effectId = Integer.valueOf(video_view.getTag().toString());
                    switch (effectId) {
                        case 0:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "[0:v][1:v]overlay=0:0",
                                    "-preset", "ultrafast",
                                    "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        case 1:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131[ckout];[ckout][1:v]overlay[out]",
                                    "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        case 2:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "colorchannelmixer=.3:.4:.3:0:.3:.4:.3:0:.3:.4:.3[ckout];[ckout][1:v]overlay[out]",
                                    "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        case 3:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "colorchannelmixer=.56667:.43333:1:0:.55833:.44167:1:0:.24167:.75833:.1[ckout];[ckout][1:v]overlay[out]",
                                    "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        case 4:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "colorchannelmixer=1:1:0:0:1:0:1:0:0:1:1[ckout];[ckout][1:v]overlay[out]",
                                    "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        case 5:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "colorchannelmixer=0.9:0:0:0:0:1:0:0:0:0:-0.9[ckout];[ckout][1:v]overlay[out]",
                                    "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        default:
                            break;
                    }
                } else {
                    // Without an overlay, the clip is only re-encoded.
                    cmd = new String[]{"-y", "-i", video_file.getAbsolutePath(),
                            "-preset", "ultrafast", "-codec:a", "copy",
                            encoded_video_file.getAbsolutePath()};

                }
                try {
                    FFmpeg ffmpeg = FFmpeg.getInstance(getActiviti());
                    ffmpeg.execute(cmd,
                            new ExecuteBinaryResponseHandler() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(String message) {

                                }

                                @Override
                                public void onFailure(String message) {
                                    // Failure only dismisses the loader with a message; isSaved
                                    // stays false.
                                    WisperLoader.dismissWithMessage(getString(R.string.failed_to_save));
                                }

                                @Override
                                public void onSuccess(String message) {
                                    // Success marks the clip saved, deletes overlay.png and
                                    // resumes the preview.
                                    WisperLoader.dismissWithMessage(getString(R.string.video_save));
                                    isSaved = true;
                                    file_overlay.delete();
                                    video_view.getMediaPlayer().start();
                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                } catch (FFmpegCommandAlreadyRunningException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Touch handler for the camera preview. A tap toggles the live controls, opens live text or
     * focuses at the tap point; a downward fling closes the screen when not broadcasting.
     */
    public class OnFocusTouch implements View.OnTouchListener {
        private final GestureDetector gesture;
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;


        public OnFocusTouch(Context ctx) {
            gesture = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gesture.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                // During a stream, taps show or hide the controls, and an open chat is closed
                // first.
                if (isBroadcasting) {
                    if (layout_chat_container.getVisibility() == View.VISIBLE) {
                        layout_chat_container.setVisibility(View.GONE);
                        layout_camera_control.setVisibility(View.VISIBLE);
                        btn_record_video.setVisibility(View.VISIBLE);
                        tv_message.setVisibility(View.VISIBLE);
                        layout_settings.setVisibility(View.VISIBLE);
                        btnFlash.setVisibility(View.VISIBLE);
                        img_camera_flip.setVisibility(View.VISIBLE);
                    } else {
                        if (btn_record_video.getVisibility() != View.VISIBLE) {
                            layout_camera_control.setVisibility(View.VISIBLE);
                            btn_record_video.setVisibility(View.VISIBLE);
                            tv_message.setVisibility(View.VISIBLE);
                            layout_settings.setVisibility(View.VISIBLE);
                            btnFlash.setVisibility(View.VISIBLE);
                            img_camera_flip.setVisibility(View.VISIBLE);
                        } else {
                            btn_record_video.setVisibility(View.GONE);
                            tv_message.setVisibility(View.GONE);
                            layout_settings.setVisibility(View.GONE);
                            btnFlash.setVisibility(View.GONE);
                            img_camera_flip.setVisibility(View.GONE);
                        }
                    }

                } else {
                    if (textFragment.txt_overlay.isFocusable() && isBroadcast) {
                        try {
                            textFragment.showHideControls(false);
                            layout_text_container.setVisibility(View.VISIBLE);
                        } catch (Exception e1) {

                        }
                    } else {
                        // The focus ring is centred on the tap by offsetting its margins by half
                        // its width.
                        final int x = (int) e.getX(),
                                y = (int) e.getY(),
                                w = queen_button.getMeasuredWidth();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) queen_button.getLayoutParams();
                        params.setMargins(x - w / 2, y - w / 2, 0, 0);
                        queen_button.setLayoutParams(params);
                        queen_button.setVisibility(View.VISIBLE);
                        queen_button.startAnimation(focus_animation);
                        try {
                            if (camera != null) {
                                camera.cancelAutoFocus();
                                // A 200 px square around the tap, converted below. Example: on a
                                // 1080 px wide preview a left edge of 440 maps to 440*2000/1080 -
                                // 1000 = -186 in integer math.
                                final Rect touchRect = new Rect(
                                        x - 100,
                                        y - 100,
                                        x + 100,
                                        y + 100);
                                // Map the touch area to the camera's -1000..1000 focus coordinate space
                                final Rect targetFocusRect = new Rect(
                                        touchRect.left * 2000 / cameraPreview.getWidth() - 1000,
                                        touchRect.top * 2000 / cameraPreview.getHeight() - 1000,
                                        touchRect.right * 2000 / cameraPreview.getWidth() - 1000,
                                        touchRect.bottom * 2000 / cameraPreview.getHeight() - 1000);

                                final Camera.Parameters parameters = camera.getParameters();
                                // Macro focus is set with one full-weight focus area when the
                                // device supports areas. After the focus attempt, the callback
                                // restores continuous-picture focus, or auto focus below API 14.
                                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                                if (Build.VERSION.SDK_INT >= 14) {
                                    if (parameters.getMaxNumFocusAreas() > 0) {
                                        List<Camera.Area> mylist = new ArrayList<Camera.Area>();
                                        mylist.add(new Camera.Area(targetFocusRect, 1000));
                                        parameters.setFocusAreas(mylist);
                                    }
                                }
                                camera.setParameters(parameters);

                                camera.autoFocus(new Camera.AutoFocusCallback() {
                                    @Override
                                    public void onAutoFocus(boolean success, Camera camera) {
                                        camera.cancelAutoFocus();
                                        Camera.Parameters camParams = camera.getParameters();
                                        if (!camParams.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                                            if (Build.VERSION.SDK_INT >= 14) {
                                                camParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                            } else {
                                                camParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                            }
                                            camera.setParameters(camParams);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    // A fling counts when it travels more than 100 px down at over 100 px/s;
                    // upward flings are ignored.
                    float diffY = e2.getY() - e1.getY();
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            result = true;
                            onSwipeBottom();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }


            public void onSwipeBottom() {
                if (!isBroadcasting) {
                    if (activity instanceof HomeActivity) {
                        getHomeActivity().onBackPressed();
                    } else {
                        getProfileLyfActivity().onBackPressed();
                    }
                }
            }
        }

    }

    /**
     * Record button handler in live mode: a tap starts a stream when not broadcasting and stops it
     * when broadcasting.
     */
    public class OnBroadcastTouch implements View.OnTouchListener {
        private final GestureDetector gestureDetector;

        public OnBroadcastTouch(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!isBroadcasting) {
                    // Starting needs a connected socket client; otherwise a no-internet toast is
                    // shown.
                    if (AppConstants.socketIOClient != null) {
                        if (AppConstants.socketIOClient.isConnected()) {
                            try {
                                // Non-empty text is frozen over the stream, and an empty text
                                // container is hidden. The live button, accessibility, location
                                // and text buttons are locked until the stream ends.
                                if (textFragment.txt_overlay.getText().toString().trim().length() > 0) {
                                    textFragment.txt_overlay.setBackgroundColor(Color.TRANSPARENT);
                                    textFragment.txt_overlay.setEnabled(false);
                                    textFragment.layout_text.setOnTouchListener(null);
                                } else {
                                    layout_text_container.setVisibility(View.GONE);
                                }
                                btn_lyfe_live.setBackgroundResource(R.drawable.ic_lyfe_live);
                                setTouchListners(false);
                                queen_button.setVisibility(View.INVISIBLE);
                                btnBack.setVisibility(View.INVISIBLE);

                                btn_record_video.setImageResource(R.drawable.btn_lyf_camera_captured);
                                btn_live_chat.setVisibility(View.VISIBLE);
                                btn_lyfe_live.setEnabled(false);
                                btn_accessibility.setEnabled(false);
                                btn_location.setEnabled(false);


                                btn_text_lyfe.setEnabled(false);
                                StartLiveStreaming();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        } else {
                            getActiviti().showToast(getString(R.string.MSG_no_internet));
                        }
                    } else {
                        getActiviti().showToast(getString(R.string.MSG_no_internet));
                    }
                    return super.onSingleTapConfirmed(e);
                } else {
                    try {

                        // The record's link is set to "0" before stopping, and its stored view
                        // count is passed to StopLiveVIdeoStreaming.
                        realm.beginTransaction();
                        Lyf lyf = realm.where(Lyf.class).equalTo("uniqueId", uniqueId).findFirst();
                        lyf.setLink("0");
                        realm.commitTransaction();
                        StopLiveVIdeoStreaming(lyf.getLyfViews());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    cameraImagePreview.setImageBitmap(liveImage);
                    cameraImagePreview.setVisibility(View.VISIBLE);
                    Calendar myCalendar = Calendar.getInstance();
                    long elapsedReadingTimeInMilliseconds = myCalendar.getTimeInMillis()
                            - start_time;

                    // Duration as mm:ss. Example: 125000 ms is 125 s, so 2 minutes and 5 seconds
                    // show as "02:05"; minutes wrap at 60.
                    int secs = (int) elapsedReadingTimeInMilliseconds / 1000;
                    int mins = secs / 60 % 60;
                    secs = secs % 60;
                    String milliseconds = String
                            .format(Locale.getDefault(), "%02d:%02d", mins, secs);
                    textFragment.tv_duaration.setText(milliseconds);
                    queen_button.setVisibility(View.INVISIBLE);
                    btnFlash.setVisibility(View.INVISIBLE);
                    btn_lyfe_live.setVisibility(View.GONE);
                    img_lyfe_live_ended.setVisibility(View.VISIBLE);
                    textFragment.tv_duaration.setVisibility(View.VISIBLE);
                    textFragment.txt_duaration.setVisibility(View.VISIBLE);
                    layout_text_container.setVisibility(View.VISIBLE);

                    btn_send_lyfe.setVisibility(View.INVISIBLE);
                    btn_share.setVisibility(View.INVISIBLE);
                    layout_camera_control.setVisibility(View.INVISIBLE);

                    btn_text.setVisibility(View.INVISIBLE);

                    btn_stickers.setVisibility(View.INVISIBLE);
                    btn_paint.setVisibility(View.INVISIBLE);
                    btn_lyfe_live.setVisibility(View.INVISIBLE);
                    btn_accessibility.setVisibility(View.INVISIBLE);
                    btn_location.setVisibility(View.INVISIBLE);
                    btn_live_chat.setVisibility(View.INVISIBLE);
                    btn_text_lyfe.setVisibility(View.INVISIBLE);
                    tv_message.setVisibility(View.INVISIBLE);
                    layout_editing_controls.setVisibility(View.VISIBLE);
                    layout_save_control.setVisibility(View.VISIBLE);
                    btn_close.setVisibility(View.GONE);
                    YoYo
                            .with(Techniques.BounceInUp)
                            .duration(1000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(layout_save_control);
                    isBackpressed = true;
                    try {
                        // Popping the chat fragment lets the next stream create a new one.
                        if (lyfeChatFragment != null) {
                            fragmentManager.popBackStack();
                            lyfeChatFragment = null;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                return super.onDoubleTap(e);
            }
        }
    }

  /**
   * Combines the captured GL image, set through setImage before execute, with the overlay
   * snapshot. It undoes screen rotation, applies the watermark and the Facebook rule, and writes
   * outFile as a JPEG.
   */
  public class mergeBitmapsAndSave extends AsyncTask<Void, Integer, Void> {
        Bitmap main_image;
        Bitmap layout_lyfe_bitmap;
        boolean isSend, ishared;

        public mergeBitmapsAndSave(Bitmap layout_lyfe_bitmap, boolean isSend, boolean ishared) {
            this.layout_lyfe_bitmap = layout_lyfe_bitmap;
            this.isSend = isSend;
            this.ishared = ishared;
        }

        public void setImage(Bitmap image) {
            this.main_image = image;
        }

        protected Void doInBackground(Void... params) {
            try {
                // main_image sets the canvas size, and the overlay is drawn at the origin on top
                // of it.
                Bitmap srcBmp = Bitmap.createBitmap(main_image.getWidth(), main_image.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(srcBmp);

                if (main_image != null)
                    canvas.drawBitmap(main_image, 0f, 0f, null);
                if (layout_lyfe_bitmap != null)
                    canvas.drawBitmap(layout_lyfe_bitmap, 0f, 0f, null);

                // Example: degree -90 from landscape gives a +90 rotation.
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(-degree);
                    srcBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
                }

                try {
                    FileOutputStream out = new FileOutputStream(outFile);
                    // Sends and shares get the watermark and a Facebook post only when Facebook
                    // sharing is enabled; plain saves always get the watermark.
                    if (isSend || ishared) {
                        if (AppGlobal.getBooleanPreference(getActiviti(), "PREF_FACEBOOK_SHARING_ENABLE")) {
                            layout_water_mark.draw(new Canvas(srcBmp));
                            shareImageFacebook(srcBmp, textFragment.txt_overlay.getText().toString());
                        }
                    } else {
                        layout_water_mark.draw(new Canvas(srcBmp));
                    }
                    srcBmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    out.close(); // <-- Close the output stream.
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Send and share announce the file in a DownlodComplete broadcast carrying fileName; a
            // plain save shows a Saved! dialog.
            isSaved = true;
            if (isSend || ishared) {
                Intent downloadComplete = new Intent("DownlodComplete");
                downloadComplete.putExtra("fileName", fileName);
                LocalBroadcastManager.getInstance(WisperApplication.getContext()).sendBroadcast(downloadComplete);
            } else {
                try {
                    AppGlobal.getAlertdiaLog(getActiviti(), "", "Saved!", false, new AlertButtonsClickListener() {
                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }

                        @Override
                        public void NegativeButtonsClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * Turns takePicture's JPEG bytes into an upright bitmap cropped to what the preview showed. It
     * then hands the result to DisplayImageEditoptions or, in dual mode, completes one of the two
     * shots.
     */
    public class SaveImageTask extends AsyncTask<byte[], Integer, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 2: dual camera, first shot still pending
            if(cameraIdentifier != 2)
            {
                // For single shots and the second dual shot the UI switches to editing before
                // decoding, and the camera is released.
                getActiviti().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isDoneClicked = false;
                        isCloseClicked = false;
                        layout_camera_control.setVisibility(View.GONE);
                        tv_message.setVisibility(View.GONE);
                        layout_editing_controls.setVisibility(View.VISIBLE);
                        layout_save_control.setVisibility(View.INVISIBLE);
                        layout_lyfe.setVisibility(View.VISIBLE);
                        btn_lyfe_live.setVisibility(View.GONE);
                        btn_text_lyfe.setVisibility(View.GONE);
                        btnFlash.setVisibility(View.GONE);
                        btnBack.setVisibility(View.INVISIBLE);
                        btn_paint.setVisibility(View.VISIBLE);
                        btn_stickers.setVisibility(View.VISIBLE);
                        lyfe_stickers.removeAllImages();
                        lyfe_stickers.setVisibility(View.VISIBLE);
                        layout_rotating.setVisibility(View.VISIBLE);
                        btn_facebook.setVisibility(View.VISIBLE);
                        layout_save_control.setVisibility(View.VISIBLE);

                        YoYo.with(Techniques.BounceInUp)
                                .duration(1500)
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .playOn(layout_save_control);
                    }
                });

                releaseCamera();

            }
        }

        @Override
        protected Bitmap doInBackground(byte[]... params) {
            // CAMERA_ORIENTATION caches the JPEG rotation; -1 means it has not been measured yet.
            int degree = AppGlobal.getIntegerPreference1(getActiviti(), "CAMERA_ORIENTATION");

            // The rotation is read once from the EXIF data of a temporary file and cached
            if(degree == -1) {
                        try {
                            outFile = new File(AppGlobal.getWisperAppImageDirectory(), "Temp.jpg");

                            FileOutputStream outStream = new FileOutputStream(outFile);
                            try {
                                outStream.write(params[0]);
                                outStream.flush();
                            } finally {
                                outStream.close();
                            }

                            try {
                                ExifInterface exif = new ExifInterface(outFile.getAbsolutePath());
                                int orientation = exif.getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);
                                // EXIF values 6, 3 and 8 are the standard 90, 180 and 270
                                // rotations, and anything else counts as 0. The value is cached,
                                // so later captures skip the temporary file.
                                if (orientation == 6) {
                                    degree = 90;
                                } else if (orientation == 3) {
                                    degree = 180;
                                } else if (orientation == 8) {
                                    degree = 270;
                                } else {
                                    degree = 0;
                                }

                                AppGlobal.setIntegerPreference(getActiviti(),degree, "CAMERA_ORIENTATION");

                            }catch (Exception e){
                                e.printStackTrace();
                            }finally {
                                outFile.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If the probe failed, 0 is used for this capture and nothing is cached.
                        if (degree == -1) {
                            degree = 0;
                        }

            }

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 1;
            // Full-size decode, then rotation by the cached degree; if rotating fails, the
            // unrotated bitmap is kept.
            Bitmap logo =  BitmapFactory.decodeStream(new ByteArrayInputStream(params[0]), null, o);
            try {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);

            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            return logo;

        }

        @Override
        protected void onPostExecute(Bitmap logo) {
            super.onPostExecute(logo);
            btnBack.setVisibility(View.GONE);

            try {
                // The flash is turned off after a capture; errors, for example from a released
                // camera, are ignored.
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
            } catch (Exception e) {
            }

            // Front-camera shots are mirrored horizontally and then turned 180 degrees.
            if (cameraIndex == 1) {
                Matrix matrix = new Matrix(); // Using matrix to transform creating mirror image of a bitmap
                matrix.setScale(-1, 1);
                matrix.postTranslate(logo.getWidth(), logo.getWidth());// Move everything back to positive side

                Bitmap mirrored = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);// Final mirror image

                Matrix matrixFlip = new Matrix();
                matrixFlip.postRotate(180);
                logo = Bitmap.createBitmap(mirrored, 0, 0, mirrored.getWidth(), mirrored.getHeight(), matrixFlip, true);
            }

            // For dual camera
            if(cameraIdentifier > 1)
            {
                if(cameraIdentifier == 2)
                {
                    RectF previewRect;

                    if(cameraIndex == 0)
                    {
                        previewRect = new RectF(mBackCamPreview.getLeft(), mBackCamPreview.getTop(), mBackCamPreview.getRight(), mBackCamPreview.getBottom());
                    }else {
                        previewRect = new RectF(mFrontCamPreview.getLeft(), mFrontCamPreview.getTop(), mFrontCamPreview.getRight(), mFrontCamPreview.getBottom());
                    }

                    // Crops map a view's rectangle from preview coordinates into picture
                    // coordinates with a centre-fit matrix. Example: a 540x960 preview and a
                    // 1080x1920 picture give a scale of 2, so a view spanning 0 to 540 by 0 to 480
                    // becomes 0 to 1080 by 0 to 960.
                    RectF pictureRect = new RectF(0, 0, logo.getWidth(), logo.getHeight());


                    RectF resultRect = new RectF(0,pictureViewBack.getTop(),pictureViewBack.getRight(),pictureViewBack.getBottom());

                    Matrix matrix = new Matrix();
                    matrix.mapRect(resultRect);
                    matrix.setRectToRect(previewRect, pictureRect, Matrix.ScaleToFit.CENTER);
                    matrix.mapRect(resultRect);

                    Bitmap crop = Bitmap.createBitmap(logo, (int) resultRect.left, (int) resultRect.top, (int) resultRect.width(), (int) resultRect.height());


                    // First shot done: its crop shows in pictureViewBack, the camera is closed,
                    // and the front camera starts in the front container as mode 3.
                    pictureViewBack.setImageBitmap(crop);
                    pictureViewBack.setVisibility(View.VISIBLE);
                    pictureView.setImageBitmap(null);


                    camera.lock();
                    camera.stopPreview();
                    camera.release();
                    camera = null;

                    if(cameraIndex == 0)
                    {

                        back_camera_preview.removeView(mBackCamPreview);
                        mBackCamPreview = null;
                    }else {

                        back_camera_preview.removeView(mFrontCamPreview);
                        mFrontCamPreview = null;
                    }
                    cameraIdentifier = 3;
                    camera = openFrontFacingCamera();
                    mFrontCamPreview = new CameraPreviewScanner(getActiviti(), camera);

                    front_camera_preview.addView(mFrontCamPreview, 0);

                // Second shot: combine both pictures into one image
                }else
                {
                    RectF previewRect;

                    if(cameraIndex == 0)
                    {
                        previewRect = new RectF(mBackCamPreview.getLeft(), mBackCamPreview.getTop(), mBackCamPreview.getRight(), mBackCamPreview.getBottom());
                    }else {
                        previewRect = new RectF(mFrontCamPreview.getLeft(), mFrontCamPreview.getTop(), mFrontCamPreview.getRight(), mFrontCamPreview.getBottom());
                    }

                    RectF pictureRect = new RectF(0, 0, logo.getWidth(), logo.getHeight());


                    RectF resultRect = new RectF(0,pictureView.getTop(),pictureView.getRight(),pictureView.getBottom());

                    Matrix matrix = new Matrix();
                    matrix.mapRect(resultRect);
                    matrix.setRectToRect(previewRect, pictureRect, Matrix.ScaleToFit.CENTER);
                    matrix.mapRect(resultRect);

                    // Second shot: its crop goes into pictureView and the preview is removed. The
                    // whole dual container, now showing both crops, is snapshotted as the image to
                    // edit.
                    Bitmap crop = Bitmap.createBitmap(logo, (int) resultRect.left, (int) resultRect.top, (int) resultRect.width(), (int) resultRect.height());

                    tv_snap_came1.setVisibility(View.GONE);
                    tv_snap_came2.setVisibility(View.GONE);

                    cameraIdentifier = 3;

                    pictureView.setImageBitmap(crop);
                    pictureView.setVisibility(View.VISIBLE);

                    if(cameraIndex == 0)
                    {

                        front_camera_preview.removeView(mBackCamPreview);
                        mBackCamPreview = null;
                    }else {

                        front_camera_preview.removeView(mFrontCamPreview);
                        mFrontCamPreview = null;
                    }

                    Bitmap captureBitmap = getBitmapFromView(layout_dual_camera_container);
                    pictureView.setImageBitmap(null);
                    pictureViewBack.setImageBitmap(null);

                    DisplayImageEditoptions(captureBitmap);
                }
            }else
            {
                // Single mode crops to layout_lyfe's area as it lies over the preview.
                RectF previewRect = new RectF(cameraPreview.getLeft(), cameraPreview.getTop(), cameraPreview.getRight(), cameraPreview.getBottom());
                RectF pictureRect = new RectF(0, 0, logo.getWidth(), logo.getHeight());


                RectF resultRect = new RectF(0,layout_lyfe.getTop(),layout_lyfe.getRight(),layout_lyfe.getBottom());

                Matrix matrix = new Matrix();
                matrix.mapRect(resultRect);
                matrix.setRectToRect(previewRect, pictureRect, Matrix.ScaleToFit.CENTER);
                matrix.mapRect(resultRect);

                Bitmap crop = Bitmap.createBitmap(logo, (int) resultRect.left, (int) resultRect.top, (int) resultRect.width(), (int) resultRect.height());

                DisplayImageEditoptions(crop);
            }

        }
    }

    /**
     * Finds the newest gallery image whose file exists, decodes it at half size and blurs it at
     * radius 70. It is then rotated by its EXIF orientation into bitmapBlur. Images that fail are
     * skipped, and the loop stops at the first success.
     */
    private class CreateBlurBitmap extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String[] projection_gallery =  new String[]{ MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = getActiviti().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_gallery, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor.getCount()>0){
                for (int i=0; i<cursor.getCount(); i++){
                    // Loop from recent image, check existence to stop
                    cursor.moveToPosition(i);
                    String imageLocation = cursor.getString(1);
                    File imageFile = new File(imageLocation);
                    if (imageFile.exists()) {
                        try {
                            bitmapBlur = decodeSampledBitmapFromResource(imageLocation, 70);

                            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                            Matrix matrix = new Matrix();
                            if (orientation == 6){
                                matrix.postRotate(90);
                            }else if (orientation == 3){
                                matrix.postRotate(180);
                            }else if (orientation == 8){
                                matrix.postRotate(270);
                            }
                            bitmapBlur = Bitmap.createBitmap(bitmapBlur, 0, 0, bitmapBlur.getWidth(), bitmapBlur.getHeight(), matrix, true);


                        } catch (Exception e) {
                            continue;
                        }
                        break;
                    }
                }
            }
            cursor.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }
}
