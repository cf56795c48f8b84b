package com.renrelix.Wisper.ui.Lyfe;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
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
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.image_filter.ImageBlurGLSurfaceView;
import com.renrelix.Wisper.multitouch.StickerManageView;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.ui.fragment.LyfeTextFragment;
import com.renrelix.Wisper.videffect.view.VideoSurfaceView;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.views.LiveCameraPreview;
import com.renrelix.Wisper.ws.WsResponseListener;
import java.util.Calendar;

/**
 * Camera screen that shows a preview, lets stickers, text and paint sit over it, and can publish
 * the camera and microphone as a live Red5 stream over RTSP.
 */
public class LyfCameraFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        onStickerTouch, R5ConnectionListener, R5StreamListener, WsResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Read by unboxing in the paint controls, so it must be set before they run; a null value
     * throws NullPointerException there.
     */
    public Boolean isBroadcast;
    public FrameLayout layout_paint_container;
    public FrameLayout layout_text_container;
    public LinearLayout layout_save_control;
    public StickerManageView lyfe_stickers;
    public ImageButton btn_paint, btn_text;
    ImageButton btn_stickers;
    public boolean isSaved;
    public int cameraIndex;
    protected R5Stream publish;
    public Camera camera;
    public Boolean isBroadcasting;
    public Bitmap liveImage;
    public String StreamName;
    public boolean isBackpressed;
    public LyfeTextFragment textFragment;
    protected int camOrientation;
    Toast toast;
    private LiveCameraPreview r5VideoView;
    private long start_time;
    private R5Camera r5camera;
    private CameraPreviewScanner cameraPreview;
    private LinearLayout layout_camera_control;
    private VideoSurfaceView video_view;
    private FrameLayout cameraPreviewFrame;
    private TextView tv_lyfe_views, tv_message;
    private TextView tv_snap_came1, tv_snap_came2;
    private ImageView img_camera_flip, img_camera_full, img_camera_dual;
    private ImageBlurGLSurfaceView cameraImagePreview;
    private RelativeLayout layout_water_mark;
    private LinearLayout layout_settings;
    private Bitmap my_bitmap;
    /**
     * myorientation is compared only with 1 and 2 in onLongPressMove. orientation holds the
     * ExifInterface constant of the last layout applied by onSensorChanged, so a repeat reading
     * does not rebuild the layout.
     */
    int myorientation, orientation;
    boolean isOnDelete;

    /**
     * Replaces the plain preview with a publishing one. Order matters: the old camera is released
     * before the chosen one is reopened, and preview starts last, once the stream, view,
     * microphone and camera are attached.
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
            // Must match the 640x480 given to R5Camera below. The size must be one the device
            // supports, or setParameters throws.
            parameters.setPreviewSize(640, 480);
            camera.setParameters(parameters);

            // The modulo keeps the value within 0..359. setDisplayOrientation takes only 0, 90,
            // 180 or 270, so camOrientation must be a multiple of 90.
            camera.setDisplayOrientation(camOrientation % 360);
            r5camera = new R5Camera(camera, 640, 480);
            r5camera.setBitrate(512);
            r5camera.setOrientation(camOrientation);
        } else {
            camera = openFrontFacingCamera();
            final Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(640, 480);
            camera.setParameters(parameters);

            // The front camera is turned a further 180 degrees. For example, camOrientation 270
            // gives (270 + 180) % 360 = 90.
            camera.setDisplayOrientation((camOrientation + 180) % 360);
            r5camera = new R5Camera(camera, 640, 480);
            r5camera.setBitrate(512);
            r5camera.setOrientation(camOrientation);
        }
        final R5Microphone mic = new R5Microphone();
        publish.attachMic(mic);

        r5VideoView = new LiveCameraPreview(getActiviti(), camera);
        // Index 0 puts the preview beneath every other child of the frame, so overlays added
        // earlier stay drawn on top.
        cameraPreviewFrame.addView(r5VideoView, 0);
        publish.setView(r5VideoView);


        final R5AdaptiveBitrateController adaptor = new R5AdaptiveBitrateController();
        adaptor.AttachStream(publish);

        publish.attachCamera(r5camera);

        // A new name for each broadcast. It is kept in StreamName, and the stream is published
        // under it in record mode.
        StreamName = AppGlobal.GetRandomNumber(8);
        tv_message.setText(R.string.tap_to_start);
        publish.publish(StreamName, R5Stream.RecordType.Record);
        tv_lyfe_views.setText(" 0");
        tv_lyfe_views.setVisibility(View.VISIBLE);

        camera.startPreview();
        isBackpressed = false;
    }

    public void hideTextControl() {
        btn_text.setVisibility(View.GONE);
        layout_save_control.setVisibility(View.GONE);
        layout_settings.setVisibility(View.GONE);
        lyfe_stickers.setVisibility(View.GONE);
        btn_stickers.setVisibility(View.GONE);
        isBackpressed = false;
        layout_text_container.setVisibility(View.GONE);
    }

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

        // With no stickers, the text layer stays shown and only the overlay hides when its text is
        // blank or whitespace. With stickers, the tag must parse as an integer, and only a tag of
        // 0 changes anything here.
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

    public void showPaintControl() {
        // While broadcasting, no paint controls appear. Touch listeners are turned off and the
        // overlay background is cleared.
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

    public void hidePaintControl() {

        // The two branches differ only in layout_settings: a broadcast leaves it as it was.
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
     * Returns a new ARGB_8888 bitmap and leaves b1 untouched. The watermark is drawn at the top
     * left, over the frame, unless isSend is true and the preference is off. With no frame, the
     * result is the watermark alone, or null when it is skipped.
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
                // Uses the watermark's measured size, so it must have been measured already. A
                // width or height of 0 makes createBitmap throw.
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
     * Returns a new, filtered copy of my_bitmap, which must not be null. A 90 degree turn swaps
     * the sides: 640x480 becomes 480x640.
     */
    private  Bitmap rotateImage(int degree){
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap b =Bitmap.createBitmap(my_bitmap, 0, 0, my_bitmap.getWidth(), my_bitmap.getHeight(), matrix, true);
        return  b;
    }

    /**
     * Turns the raw accelerometer reading into one of four control layouts. Any exception is
     * swallowed, so a bad reading leaves the current layout in place.
     */
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float[] g = event.values.clone();
                // For an all-zero reading the norm is 0 and every component becomes NaN.
                // Math.round(NaN) is 0, so that reading counts as flat and is ignored.
                double norm_Of_g = Math.sqrt(g[0] * g[0] + g[1] * g[1] + g[2] * g[2]);
                g[0] = (float) (g[0] / norm_Of_g);
                g[1] = (float) (g[1] / norm_Of_g);
                g[2] = (float) (g[2] / norm_Of_g);
                // Angle between the screen normal and gravity: 0 means face up, 180 face down.
                // Upright, a reading of (0, 9.81, 0) gives g[2] = 0 and acos(0) = 90 degrees.
                final int inclination = (int) Math.round(Math.toDegrees(Math.acos(g[2])));

                // Within 25 degrees of face up or face down, x and y are too small to judge, so
                // nothing changes.
                if (inclination < 25 || inclination > 155) {
                    // device is flat
                } else {
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        // These tests use the raw values in m/s², not the normalized ones. An axis
                        // under 4 in size counts as level. When both x and y are 4 or more, as on
                        // a diagonal tilt, no layout is chosen.
                        if ((event.values[0] < 4 && event.values[0] > -4)) {
                            if (event.values[1] > 0 && orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                                // orientation is only updated while the camera controls are
                                // visible. While they are hidden, each event repeats this check
                                // and does not record a layout.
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
                            // x > 0 with y near level is one landscape side. The controls turn 90
                            // degrees and move to the left edge.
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

    /**
     * Any sticker move marks the result unsaved. The sticker button stays visible only during a
     * long press, when it serves as the drop target for deleting.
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

        layout_settings.setVisibility(View.INVISIBLE);
        layout_save_control.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLongPress() {
        // Views may only be changed on the UI thread, so the work is posted there.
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

    @Override
    public void onUp(Boolean isLongPress) {
        btn_paint.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_stickers.setImageResource(R.drawable.wisper_sticker_logo);
        btn_stickers.setColorFilter(null);
        btn_stickers.setVisibility(View.VISIBLE);
        layout_settings.setVisibility(View.VISIBLE);
        layout_save_control.setVisibility(View.VISIBLE);

        // A sticker is removed only when a long press ends over the delete target. onLongPressMove
        // sets isOnDelete.
        if (isLongPress && isOnDelete) {
            lyfe_stickers.removeImage();
        }
    }

    @Override
    public void onSingleTap() {

        // Text entry opens on tap only while the overlay is blank, so a tap does not clear
        // existing text.
        if (textFragment.txt_overlay.getText().toString().trim().length() <= 0) {
            onTextClick(false);

        }
    }

    @Override
    public void onSwipeLeftFilter() {
        if (cameraImagePreview.getVisibility() == View.VISIBLE) {
            cameraImagePreview.setPrevffect();
            cameraImagePreview.requestRender();
            // toast must already exist. Cancelling it first stops rapid swipes from queueing one
            // toast per effect.
            toast.cancel();
            toast = Toast.makeText(getActiviti(), cameraImagePreview.getCurrentEffectName(), Toast.LENGTH_SHORT);
            toast.show();
        } else if (video_view != null) {
            try {
                // The video view's tag holds the current filter index as a decimal string. A left
                // swipe adds 1 and a right swipe subtracts 1. A missing or non-numeric tag is
                // caught here.
                int curr_filter = Integer.valueOf(video_view.getTag().toString());
                curr_filter = curr_filter + 1;
                updateVideoFilter(curr_filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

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

    @Override
    public void onLongPressMove(MotionEvent event) {
        isSaved = false;
        btn_stickers.setVisibility(View.VISIBLE);
        // The button's bounds are in its parent's coordinates. The test is only meaningful when
        // the event's coordinates use the same frame.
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
            // For myorientation 2, the touch point is mapped before the test as (y, device_width -
            // x). With device_width 1080, a touch at (1000, 200) is tested as (200, 80).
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

    /**
     * Stream events are ignored. Broadcast state is driven only by connection events.
     */
    @Override
    public void onStreamEvent(R5StreamEvent event) {

    }

    @Override
    public void onConnectionEvent(R5ConnectionEvent message) {

        // Matched by the event's string form, so each case label must equal that text exactly.
        switch (message.toString()) {
            case "START_STREAMING":
                // The broadcast counts as started only if a frame could be captured. Otherwise
                // start_time, isBroadcasting and the upload are all left untouched.
                liveImage = generateBitmap(publish.getStreamImage());
                if (liveImage != null) {
                    start_time = Calendar.getInstance().getTimeInMillis();
                    isBroadcasting = true;
                    // executeOnExecutor exists from API 11. The thread pool keeps the upload from
                    // waiting behind other AsyncTasks on the default serial executor.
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
}
