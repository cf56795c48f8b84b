package com.renrelix.Wisper.ui.Lyfe;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.image_filter.ImageBlurGLSurfaceView;
import com.renrelix.Wisper.image_filter.filters.Rotation;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.multitouch.StickerManageView;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.fragment.LyfePaintFragment;
import com.renrelix.Wisper.ui.fragment.LyfeTextFragment;
import com.renrelix.Wisper.videffect.DeuteranopiaEffect;
import com.renrelix.Wisper.videffect.GreyScaleEffect;
import com.renrelix.Wisper.videffect.NoEffect;
import com.renrelix.Wisper.videffect.ProtanopiaEffect;
import com.renrelix.Wisper.videffect.SepiaEffect;
import com.renrelix.Wisper.videffect.SharpenEffect;
import com.renrelix.Wisper.videffect.view.VideoSurfaceView;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.views.DeviceRelativeLayout;
import com.renrelix.Wisper.ws.WsResponseListener;

import io.realm.Realm;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for capturing, editing (text, paint, stickers, video filters), saving, sending and
 * live-streaming a Lyfe; the editing layers sit in layout_lyfe above the captured photo or video.
 */
public class LyfCameraFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, onStickerTouch, R5ConnectionListener, R5StreamListener, WsResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {
    int myorientation;

    private DeviceRelativeLayout layout_rotating;
    /**
     * degree rotates the captured image and degree_paint rotates the overlays; they match except
     * at ROTATION_180, where only degree turns.
     */
    int degree;
    int degree_paint;
    private RelativeLayout layout_lyfe;
    public FrameLayout layout_text_container;
    public FrameLayout layout_paint_container;
    public StickerManageView lyfe_stickers;
    private FrameLayout cameraPreviewFrame;

    ImageButton btn_share, btn_send_lyfe, btn_save, btn_done, btn_close;
    ImageButton btn_stickers, btn_text_lyfe;
    public ImageButton btn_text, btn_paint;
    ImageButton btn_lyfe_live;
    ImageButton btn_live_chat;
    public ToggleButton btn_facebook;
    Button queen_button, btnFlash, btnBack;
    private ImageView img_camera_flip, img_camera_full, img_camera_dual;
    private TextView tv_message;

    private LinearLayout layout_settings, layout_camera_control;
    private FrameLayout layout_dual_camera_container;
    private ImageView pictureView, pictureViewBack;
    private Realm realm;

    private FrameLayout layout_editing_controls;

    private RelativeLayout layout_water_mark;
    protected int camOrientation;
    private Activity activity;
    private File outFile;
    public boolean isCloseClicked, isDoneClicked;
    private String userid, uniqueId;

    // Switches and counters
    public boolean isCapturedDisapled, isSaved;
    public boolean isViewFinish;

    // Main components related to Camera.
    public Camera camera;
    /**
     * 0 selects the back camera and 1 the front camera when the camera is reopened after closing
     * an edit.
     */
    public int cameraIndex;
    private int cameraIdentifier;

    public LyfeTextFragment textFragment;
    private LyfePaintFragment paintFragment;
    private CameraPreviewScanner cameraPreview;
    private ImageBlurGLSurfaceView cameraImagePreview;

    private VideoSurfaceView video_view;
    private File encoded_video_file;

    private File video_file;
    private String fileName;
    public String liveStreamName;
    public int accessibility;
    /**
     * Boxed, and unboxed directly in the click handlers, so it must be assigned before any save,
     * done, send or text-lyfe click.
     */
    public Boolean isBroadcast;

    /**
     * Switches from capture mode to video editing: hides the camera preview and controls and shows
     * the overlay and editing controls with the unfiltered video.
     */
    void showVideo() {
        try {
            textFragment.status =0;

            textFragment.iskeybordshow = true;
            textFragment.txt_overlay.setFocusable(false);
            // The tap-to-focus listener is dropped while editing; onCloseClick installs a new
            // OnFocusTouch.
            cameraPreviewFrame.setOnTouchListener(null);
            cameraPreviewFrame.setVisibility(View.GONE);
            layout_text_container.setVisibility(View.GONE);
            layout_lyfe.setVisibility(View.VISIBLE);
            lyfe_stickers.setVisibility(View.VISIBLE);
            layout_rotating.setVisibility(View.VISIBLE);
            queen_button.setVisibility(View.GONE);
            // Caught on its own so a failure to build the filtered player still leaves the editing
            // UI fully switched over.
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

            // INVISIBLE rather than GONE so these buttons keep their layout space.
            btnFlash.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.INVISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh VideoSurfaceView with its own MediaPlayer for the chosen filter and replaces
     * video_view with it. Positions 0–5 map to fixed effects; 6 wraps to the unfiltered effect and
     * any other value wraps to Sharpen. The tag therefore stays "0" to "5", which the done handler
     * parses back with Integer.valueOf.
     */
    public void updateVideoFilter(int position) throws Exception {
        RelativeLayout.LayoutParams videolayout;
        // The new view takes the current view's layout params, so it occupies the same place.
        videolayout = (RelativeLayout.LayoutParams) video_view.getLayoutParams();
        MediaPlayer mMediaPlayer = new MediaPlayer();


        mMediaPlayer.setDataSource(video_file.getAbsolutePath());
        mMediaPlayer.setLooping(true);

        final VideoSurfaceView videoview = new VideoSurfaceView(getActiviti());

        videoview.setLayoutParams(videolayout);
        videoview.setTag("" + position);
        // Inserted at child index 2 of layout_lyfe to keep the video beneath the overlays added
        // after it; layout_lyfe must already hold at least two children, or addView throws.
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
            // For example, swiping forward past 5 gives 6 and becomes filter 0, and swiping back
            // from 0 gives -1 and becomes filter 5.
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
        // The old player is released immediately, while its view stays attached until the delayed
        // swap below.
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
     * Opens camera 0 and records its sensor orientation. If Camera.open throws, the current camera
     * field is returned instead, and it may be null.
     */
    public Camera openBackFacingCamera() {
        Camera cam = null;
        try {
            cameraIndex = 0;

            if (layout_editing_controls.getVisibility() != View.VISIBLE)
                btnFlash.setVisibility(View.VISIBLE);

            // Camera.open throws a RuntimeException when the camera is in use or unavailable,
            // which the catch below handles.
            cam = Camera.open(cameraIndex);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, info);
            camOrientation = info.orientation;
            // Runs after camOrientation holds this camera's sensor orientation.
            applyDeviceRotation();
            // Camera.open() with no argument opens the first back-facing camera, or returns null
            // if there is none.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // Rotation handling stops once the view is finishing.
        if (!isViewFinish) {
            Display display = ((WindowManager) getActiviti().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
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
                    // Upside-down portrait turns the image 180 degrees but leaves paint and text
                    // upright.
                    degree_paint = 0;
                    degree = 180;
                    break;
                case Surface.ROTATION_270:
                    System.out.println("SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                    degree = 90;
                    degree_paint = 90;
                    break;
            }


                // Only while a capture is being edited, that is, while the camera controls are
                // hidden.
                if (layout_camera_control.getVisibility() != View.VISIBLE) {

                    myorientation = newConfig.orientation;

                    // 2 is Configuration.ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT;
                    // other values change nothing.
                    if (myorientation == 2) {
                        cameraImagePreview.setRotation(Rotation.fromInt(degree),false,false);
                        paintFragment.layout_paint.setRotation(degree_paint);

                        paintFragment.layout_paint.getLayoutParams().height = getActiviti().device_height;
                        // In landscape the paint layer is made 50 px wider than the device width.
                        paintFragment.layout_paint.getLayoutParams().width = getActiviti().device_width + 50;
                        paintFragment.layout_paint.requestLayout();
                        layout_rotating.setRotation(degree_paint);
                        layout_rotating.getLayoutParams().height = getActiviti().device_height;
                        layout_rotating.getLayoutParams().width = getActiviti().device_width;
                        layout_rotating.requestLayout();
                        int va = getResources().getDisplayMetrics().heightPixels;
                        //get the related params
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)textFragment. txt_overlay.getLayoutParams();
                        // Keeps the text at the same relative height: Percentage 30 on a 1920 px
                        // screen gives a 576 px top margin. Multiplying before dividing avoids
                        // integer truncation to 0.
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

                if (isBroadcast) {
                    getActiviti().showToast("In progress..");
                } else if (video_view.getVisibility() == View.VISIBLE) {
                    // From Honeycomb on, execute() uses a serial executor, so the thread pool is
                    // chosen to let encoding run without waiting on other tasks.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new EncodeVideo(false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else new EncodeVideo(false, false).execute();
                } else {
                    LyfSaveAndSend(false, false);
                }
                break;
            case R.id.btn_done:
                if (isBroadcast) {
                    AppGlobal.getConfirmDialog(getActiviti(), "Display Lyfe", getString(R.string.lyfe_available_masg), "Yes", "No", false, new AlertButtonsClickListener() {
                        @Override
                        public void PositiveButtonsClick(DialogInterface dialog, int id) {
                            // Nothing is recorded or emitted while the socket is disconnected, and
                            // the dialog then leaves streaming running.
                            if (getActiviti().getSocketIoClient().isConnected()) {


                                try {
                                    JSONObject obj1 = new JSONObject();
                                    obj1.put("streamName", liveStreamName);
                                    obj1.put("owner_id", userid);
                                    obj1.put("lyfAccessibility", accessibility);
                                    obj1.put("liveText", accessibility);
                                    obj1.put("pubilc_image", getActiviti().user.getUser_detail().getImage_name());
                                    LyfDBM lyfDBM = new LyfDBM(realm);
                                    // The link status is "2" when the stream is kept for display
                                    // and "0" when it is declined in the negative branch.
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

                    // An unsaved video is encoded with send=true, and any earlier encoded output
                    // is deleted first so a stale file is not sent.
                    if (video_view.getVisibility() == View.VISIBLE && !isSaved) {
                        if (video_view.getMediaPlayer() != null) {
                            video_view.getMediaPlayer().stop();
                        }
                        if (encoded_video_file != null && encoded_video_file.exists())
                            encoded_video_file.delete();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new EncodeVideo(true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new EncodeVideo(true, false).execute();
                    } else if (video_view.getVisibility() == View.VISIBLE && isSaved) {
                        // An already saved video sends the encoded file and drops the raw
                        // recording; the filter index comes from the view tag, which is always "0"
                        // to "5".
                        if (video_view.getMediaPlayer() != null)
                            video_view.releaseMediaPlayer();
                        if (video_file != null && video_file.exists())
                            video_file.delete();
                        SendVideoLyfe(encoded_video_file.getAbsolutePath(), "0", "0", Integer.valueOf(video_view.getTag().toString()));

                    } else if (isSaved) {
                        SendImageLyfe("0", "0");
                    } else if (isCapturedDisapled) {
                        LyfSaveAndSend(true, false);
                    } else {
                        // A new image gets a fresh file name from the user id and a random part;
                        // isSaved stays false for SendImageLyfe.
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
                if (cameraImagePreview.getVisibility() == View.VISIBLE) {
                    try {

                        // The composed image is written only once; later shares reuse outFile.
                        if (!isSaved) {
                            fileName = userid + "_" + AppGlobal.GetRandomNumber(12) + AppConstants.FileExtension.IMAGE.extension;
                            outFile = new File(AppGlobal.getWisperAppImageDirectory(), fileName);

                            Bitmap b = getBitmapFromView(layout_lyfe);
                            // The composite is copied into a mutable ARGB_8888 bitmap before
                            // rotating.
                            Bitmap bb = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(bb);
                            c.drawBitmap(b, 0, 0, null);

                            if (degree != 0) {

                                Matrix matrix = new Matrix();

                                // Undoes the display rotation, so degree -90 rotates the picture
                                // +90 back upright.
                                matrix.postRotate(-degree);

                                bb = Bitmap.createBitmap(bb, 0, 0, bb.getWidth(),
                                        bb.getHeight(), matrix, true);

                            }

                            layout_water_mark.draw(c);
                            FileOutputStream out = new FileOutputStream(outFile);
                            // JPEG at quality 90.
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
                // Saved content goes straight to friend selection, even during a broadcast.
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

                // Only does anything during a broadcast; showHideControls reports whether the text
                // controls are now shown.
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
     * Discards the current edit and returns to capture mode: clears text, stickers and paint, and
     * reopens the camera or dual view that was in use.
     */
    private void onCloseClick() {
        isCloseClicked = true;
        cameraPreviewFrame.setOnTouchListener(new OnFocusTouch(getActiviti()));

        // Capture mode is locked to portrait.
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

        // In video mode the raw recording is deleted, because closing abandons it.
        if (video_view.getVisibility() == View.VISIBLE) {
            if(video_file.exists()){
                video_file.delete();
            }
            tv_message.setVisibility(View.VISIBLE);
            if (video_view.getMediaPlayer() != null)
                video_view.releaseMediaPlayer();
            video_view.setVisibility(View.INVISIBLE);


            // The old preview is detached from the frame before a camera is reopened.
            cameraPreviewFrame.removeView(cameraPreview);


            // Reopens whichever camera produced the capture; on failure the result can be the
            // previous camera or null.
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
            // cameraIdentifier 0 means single-camera capture; any other value restores the dual
            // layout instead.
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
                // Called without a clicked view, so the view argument is null.
                OpenDualCamera(null);


            }


        }


    }


}
