package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamListener;
import com.veldano.streaming.source.R5Camera;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.image_filter.ImageBlurGLSurfaceView;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.utility.GPSTracker;
import com.renrelix.Wisper.videffect.view.VideoSurfaceView;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.ws.WsResponseListener;

import io.realm.Realm;

public class LyfCameraFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,onStickerTouch, R5ConnectionListener, R5StreamListener, WsResponseListener, ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * This forwards touches to a GestureDetector. Only a confirmed single tap is acted on, by
     * calling onTapForClick.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }


        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }


        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Returning true from onDown is what makes the detector receive the rest of the
             * gesture; if it returned false, the view would not get the later events and no tap
             * would ever be confirmed.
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

    protected int camOrientation;
    private Activity activity;
    private Realm realm;
    Toast toast;
    boolean isOncreate;
    private LinearLayout  layout_camera_control;
    public Camera camera;
    private CameraPreviewScanner cameraPreview;
    private FrameLayout cameraPreviewFrame;
    private VideoSurfaceView video_view;
    private ImageBlurGLSurfaceView cameraImagePreview;

    private FrameLayout  back_camera_preview,front_camera_preview;
    private CameraPreviewScanner mBackCamPreview;
    private CameraPreviewScanner mFrontCamPreview;
    private R5Camera r5camera;
    protected R5Stream publish;
    public Boolean  isBroadcast,isBroadcasting;
    public ToggleButton btn_facebook,btn_location;
    public int cameraIndex;

    private int cameraIdentifier ;
    public  OnSwipeTouchListener listener;
    int myorientation;
    private String userid;
    private Bitmap bitmapBlur;
    Animation fade_in;
    CallbackManager callbackManager;
    GPSTracker gps;
    double latitude,longitude;
    private TextView tv_lyfe_views;
    private SensorManager mSensorManager;
    private ContentObserver rotationObserver;
    private BroadcastReceiver OnJoinedOrLeftLiveStream, OnLive_Message_V5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        callbackManager = CallbackManager.Factory.create();
        Window window = getActiviti().getWindow();
        mSensorManager = (SensorManager) getActiviti().getSystemService(Context.SENSOR_SERVICE);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The crossfade rotation animation needs API 18; older devices keep the plain rotate
        // animation.
        int rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_ROTATE;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
        }
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.rotationAnimation = rotationAnimation;
        window.setAttributes(winParams);


        View rootView = inflater.inflate(R.layout.activity_lyf_camera, container, false);

        // Realm is borrowed from the host. Any host that is not HomeActivity is treated as the
        // profile activity.
        realm = activity instanceof HomeActivity ? getHomeActivity().realm : getProfileLyfActivity().realm;

        toast = Toast.makeText(getActiviti(), "None", Toast.LENGTH_LONG);
        isOncreate = true;
        userid = getActiviti().user.getId();
        // The orientation state starts at 1 for each new view.
        myorientation = 1;
        // This observes the auto-rotate setting; true means descendant URIs are included too.
        getActiviti().getContentResolver()
                .registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,
                        rotationObserver);
        listener = new OnSwipeTouchListener(getActiviti());
        setViews(rootView);

        // The blur bitmap is built only once. From Honeycomb on, it uses the thread pool so it
        // does not queue behind other AsyncTasks on the default serial executor.
        if (bitmapBlur == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new CreateBlurBitmap().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new CreateBlurBitmap().execute();
            }
        }

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The toggle follows whether publish_actions was granted. Only a grant
                        // writes the preference; a denial does not clear it.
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

                        // On cancel or error, a token from an earlier login may still carry the
                        // permission, so the current token is checked again.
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
        cameraPreviewFrame.setOnTouchListener(new OnFocusTouch(getActiviti()));
        // The accelerometer listener is the host activity. It is registered only when system
        // auto-rotate is on (setting value 1).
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
        // The camera is only opened on the first start after onCreateView. isOncreate is cleared
        // only once a camera was actually obtained, so a failed open is retried on the next
        // onStart.
        if (isOncreate)
        {
            camera=openBackFacingCamera();
            cameraPreview = null;
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    cameraIdentifier=0;
                    if (camera != null) {
                        cameraPreview = new CameraPreviewScanner(getActiviti(), camera);
                        // -1, -1 means MATCH_PARENT in both directions, and 8388659 is Gravity.TOP
                        // | Gravity.START. Index 0 keeps the preview underneath the controls
                        // already in the frame.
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
        // Exceptions from stopping the stream or releasing the player are swallowed, so
        // super.onDestroy always runs.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Every path that released the camera must also detach its preview view. For the
        // dual-preview modes (cameraIdentifier 2 and 3), the view for the current cameraIndex is
        // removed and cameraIndex is flipped; in mode 0, cameraIndex is left unchanged.
        if (camera != null )
        {
            releaseCamera();

            if(cameraIdentifier==0) {

                if (cameraPreview != null) {
                    cameraPreviewFrame.removeView(cameraPreview);
                    cameraPreview = null;
                }
            }
            else
            {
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
        // Both receivers are unregistered here and registered again in onResume, so live-stream
        // broadcasts are handled only while the fragment is resumed.
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnJoinedOrLeftLiveStream);
        LocalBroadcastManager.getInstance(getActiviti()).unregisterReceiver(OnLive_Message_V5);
        // The sensor listener is always dropped on pause. onResume adds it back only while the
        // camera controls are hidden and auto-rotate is on.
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

        // The camera was released in onPause, so a live broadcast must reopen it and hand the new
        // instance to r5camera before startPreview. The preview size is fixed at 640x480 for both
        // cameras.
        if(isBroadcast && isBroadcasting)
        {
            if(cameraIndex==1) {

                camera = openFrontFacingCamera();
                Camera.Parameters param = camera.getParameters();
                param.setPreviewSize(640, 480);
                camera.setParameters(param);
                // The front camera display is turned an extra half turn. For example,
                // camOrientation 90 gives (90 + 180) % 360 = 270, while the back camera would show
                // 90.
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
            // The camera is reopened only if it was released, the first start has finished, and
            // neither the still image nor the video preview is showing.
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
                            // GPSTracker is created once and then reused. If no location is
                            // available, the toggle is switched off; otherwise the coordinates are
                            // captured once per resume.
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

        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnJoinedOrLeftLiveStream, new IntentFilter("JoinedOrLeftLiveStream"));
        LocalBroadcastManager.getInstance(getActiviti()).registerReceiver(OnLive_Message_V5, new IntentFilter("Live Message V5"));

        // This resumes the playback that onPause paused.
        if(video_view.getVisibility() == View.VISIBLE && video_view.getMediaPlayer()!=null) {
            video_view.getMediaPlayer().start();

        }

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
     * Counts under 1000 are shown exactly. Larger counts are cut down to whole thousands, so 2999
     * shows " 2K", and every count of 10000 or more shows " 10K". Every result starts with a
     * space.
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
}
