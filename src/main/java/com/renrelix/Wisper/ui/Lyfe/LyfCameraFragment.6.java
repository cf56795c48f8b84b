package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.BitmapCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.image_filter.ImageBlurGLSurfaceView;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.fragment.LyfeTextFragment;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.ws.WsResponseListener;

import io.realm.Realm;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class LyfCameraFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        onStickerTouch, R5ConnectionListener, R5StreamListener, WsResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {

    public FrameLayout layout_paint_container;
    public LinearLayout layout_save_control;
    public FrameLayout layout_text_container;
    public LyfeTextFragment textFragment;
    /*Dual camera*/
    private FrameLayout layout_dual_camera_container;
    private FrameLayout cameraPreviewFrame;
    private FrameLayout front_camera_preview;
    private FrameLayout back_camera_preview;
    private FrameLayout layout_editing_controls;
    private LinearLayout layout_camera_control;
    private Bitmap bitmapBlur;
    private File encoded_video_file;

    private String fileName;
    public Camera camera;
    Button queen_button;
    Button btnBack, btnFlash;
    private int cameraIdentifier;

    private String userid;
    private Realm realm;
    public int cameraIndex;
    public File file_overlay;
    private ImageBlurGLSurfaceView cameraImagePreview;
    private ImageView img_camera_flip;
    private ImageView img_camera_full;
    private ImageView img_camera_dual;
    private TextView tv_message;
    private TextView tv_snap_came1;
    private TextView tv_snap_came2;

    private CameraPreviewScanner mBackCamPreview;
    private CameraPreviewScanner mFrontCamPreview;
    private ImageView pictureView;
    private ImageView pictureViewBack;

    private File video_file;

    private ProgressBar progressBar;
    private boolean isRecording;
    protected int camOrientation;
    private CameraPreviewScanner cameraPreview;
    private MediaRecorder mediaRecorder;
    private File outFile;
    public boolean isSaved;
    public boolean isBackpressed;

    private Activity activity;

    int index;
    String[] fonts;
    double latitude, longitude;
    public Boolean isBroadcast;
    public int accessibility;
    CountDownTimer mCountDownTimer;

    /**
     * Scans all cameras and opens the first front-facing one that opens. If opening throws, the
     * scan continues. Returns null when none opens. The flash button is hidden whatever the
     * result.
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
                        // cameraIndex and camOrientation are set before applyDeviceRotation() is
                        // called.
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


    public void OpenDualCamera(View view) {
        layout_dual_camera_container.setVisibility(View.VISIBLE);
        // Only one client can hold a camera, so the current one is released before
        // openBackFacingCamera below.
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
        // Marks dual mode with the preview in the back container, so hideDualCamera knows which
        // view to remove.
        cameraIdentifier = 2;
        camera = openBackFacingCamera();
        mBackCamPreview = new CameraPreviewScanner(getActiviti(), camera);
        // Index 0 puts the preview beneath the container's other children.
        back_camera_preview.addView(mBackCamPreview, 0);
    }

    public void OpenFullCamera(View view) {
        hideDualCamera();
        cameraPreviewFrame.setVisibility(View.VISIBLE);
        img_camera_dual.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        tv_message.setVisibility(View.VISIBLE);
    }

    public void hideDualCamera() {
        layout_dual_camera_container.setVisibility(View.GONE);
        // The camera is released here only in dual mode (identifier 2 or 3). In full mode it is
        // kept, and onbtnCameraclick reuses it instead of reopening.
        if (camera != null && cameraIdentifier > 1) {
            // lock() takes the camera back from a MediaRecorder that may have unlocked it, before
            // stopPreview and release.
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
        // Identifier 2 means the preview sits in back_camera_preview and 3 means
        // front_camera_preview. cameraIndex 0 selects the back preview view, any other index the
        // front one.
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


    private void onbtnCameraclick() {
        // Identifier 0 is full-screen mode.
        cameraIdentifier = 0;
        // A camera is opened only if none is held: cameraIndex 0 opens the back camera, anything
        // else the front.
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
        // Any failure here, including a null camera when none could be opened, is ignored.
        try {
            camera.startPreview();
        } catch (Exception e) {
        }
    }


    private void SendVideoLyfe(String Lyfe_file_path, String friends_id, String friends_slots, int filterIndex) {
        try {
            String filename = null;
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Formatting and then parsing with the same pattern drops the milliseconds, so created
            // and updated dates are whole seconds: 12:00:05.734 is stored as 12:00:05.000.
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
            // A saved recording keeps its encoded file name. Otherwise a new userid_random name is
            // made and the record waits in "Compress" state.
            obj.setMedia_name(isSaved ? encoded_video_file.getName() : String.format("%s_%s%s", userid, AppGlobal.GetRandomNumber(8), AppConstants.FileExtension.VIDEO.extension));
            obj.setMediaStatus((isSaved ? "Upload" : "Compress"));
            obj.setFriends_id(friends_id);
            obj.setGeolocation(latitude + "," + longitude);
            obj.setLyf_accessibility(accessibility);
            // The unique id is also written to preferences under friends_slots, inside the open
            // transaction.
            obj.setUniqueId(userid + "_" + AppGlobal.GetRandomNumber(4));
            AppGlobal.setStringPreference(getActiviti(), friends_slots, obj.getUniqueId());

            realm.commitTransaction();
            if (!isSaved) {
                // The pending video is stored as "overlay~path~camera~filter" keyed by its media name
                if (file_overlay != null) {
                    File newoverlay = new File(AppGlobal.getWisperAppImageDirectory() + "/" + filename + "overlay.png");
                    file_overlay.renameTo(newoverlay);
                    AppGlobal.setStringPreference(getActiviti(), String.format("%s~%s~%d~%d", newoverlay.getAbsolutePath(), Lyfe_file_path, cameraIndex, filterIndex), obj.getMedia_name());
                } else {
                    // With no overlay, a single space fills the overlay field so the string keeps
                    // its four tilde-separated parts.
                    AppGlobal.setStringPreference(getActiviti(), String.format(" ~%s~%d~%d", Lyfe_file_path, cameraIndex, filterIndex), obj.getMedia_name());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The list refresh or isPostLyfe flag runs even when saving failed.
            if (activity instanceof HomeActivity) {
                getHomeActivity().RefreshMyLyfs();
            } else {
                getProfileLyfActivity().isPostLyfe = true;
            }
        }

        // isBackpressed is set to true before onBackPressed() is called on the host.
        isBackpressed = true;
        if (activity instanceof HomeActivity)
            getHomeActivity().onBackPressed();
        else
            getProfileLyfActivity().onBackPressed();

    }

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
            // The image record starts as "Saving" unless it was already saved, in which case it is
            // "Upload".
            obj.setMediaStatus(isSaved ? "Upload" : "Saving");
            obj.setFriends_id(friends_id);
            obj.setGeolocation(latitude + "," + longitude);
            obj.setLyf_accessibility(accessibility);
            obj.setUniqueId(userid + "_" + AppGlobal.GetRandomNumber(4));
            AppGlobal.setStringPreference(getActiviti(), friends_slots, obj.getUniqueId());
            realm.commitTransaction();
            // Unlike the video path, the refresh here runs only when the save succeeded.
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

    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = null;
        // Returns null when the view is not visible or has zero height.
        if (view.getVisibility()==View.VISIBLE) {
            if (view.getHeight() > 0) {
                view.buildDrawingCache(true);
                // Copies the cache into an immutable bitmap so it outlives destroyDrawingCache
                // below.
                bitmap = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                view.destroyDrawingCache();
            }
        }
        return bitmap;
    }

    public void shareImageFacebook(Bitmap srcBmp, String text) {
        AccessToken token = null;
        // Without publish_actions, nothing is posted. A login asking for it starts instead, and
        // the share must be called again afterwards.
        if (AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
            token = AccessToken.getCurrentAccessToken();
            try {
                Bundle params = new Bundle();
                // The buffer holds raw pixels sized by allocation: a 1080x1920 ARGB_8888 bitmap
                // gives 1080*1920*4 = 8,294,400 bytes.
                ByteBuffer dst = ByteBuffer.allocate(BitmapCompat.getAllocationByteCount(srcBmp));
                srcBmp.copyPixelsToBuffer(dst);
                byte[] byteArray = dst.array();
                params.putByteArray("wisper_image.png", byteArray);
                // Empty text falls back to the caption "wisper lyfe".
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
            LoginManager.getInstance().logInWithPublishPermissions(getActiviti(), Collections.singletonList("publish_actions"));
        }
    }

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
            LoginManager.getInstance().logInWithPublishPermissions(getActiviti(), Collections.singletonList("publish_actions"));
        }
    }

    /**
     * Loads the whole file into memory in 1024-byte chunks, so a 10 MB video becomes a 10 MB
     * array.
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

    public void closeCameraLayouts() {

        cameraImagePreview.setImageBitmap(null);
        cameraImagePreview.setVisibility(View.INVISIBLE);
        cameraImagePreview.requestRender();
        // The picture views and dual container are cleared only outside full mode.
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

    private File initFile() {

        // Name is userid_ plus GetRandomNumber(12) plus the video extension. video_file is the
        // field stopRecording checks.
        fileName = userid + "_" + AppGlobal.GetRandomNumber(12) + AppConstants.FileExtension.VIDEO.extension;
        video_file = new File(AppGlobal.getWisperAppVedioDirectory(), fileName);
        return video_file;
    }

    public void startRecording() {


        Camera.Size pv = null;
        if (cameraIndex == 1) {
            Camera.Parameters param = camera.getParameters();
            pv = getBestPreviewSize(param);
        }
        tv_message.setText(getString(R.string.cancel_recording));
        cameraImagePreview.setOnTouchListener(null);

        // The camera must be unlocked before MediaRecorder.setCamera so the recorder can take it
        // over. That is also why the front-camera size is read above, while the camera is still
        // locked.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER); // Audio source is set to be the camcorder microphone
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); // Video Source is set to be the Camera
        mediaRecorder.setOutputFile(initFile().getAbsolutePath());
        mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
        mediaRecorder.setMaxDuration(100000); // Set max duration 100 sec.
        try {
            // If the 720p profile cannot be fetched for this camera, QUALITY_HIGH is used instead.
            mediaRecorder.setProfile(CamcorderProfile.get(cameraIndex, CamcorderProfile.QUALITY_720P));
        } catch (Exception e) {
            mediaRecorder.setProfile(CamcorderProfile.get(cameraIndex, CamcorderProfile.QUALITY_HIGH));
        }

        // Hint 90 for the back camera and 270 for the front. The front camera also uses the size
        // chosen by getBestPreviewSize.
        if (cameraIndex == 0) {
            mediaRecorder.setOrientationHint(90);
        } else {
            mediaRecorder.setVideoSize(pv.width, pv.height);
            mediaRecorder.setOrientationHint(270);
        }
        try {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // cancel() before start() makes the timer run again from its full duration.
            mCountDownTimer.cancel();
            mCountDownTimer.start();
            isRecording = true;
        } catch (Exception e) {
            // Only the back camera gets a second attempt, using CamcorderProfile.get(0), which is
            // the low-quality profile of the default camera. On any final failure the recorder is
            // released and isRecording stays false.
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
     * With dr at Float.MAX_VALUE the ratio test always passes, so only the bounds decide. With a
     * 1080x1920 screen, a 1920x1080 size is skipped because 1920 > 1080. Returns null when no size
     * fits.
     */
    Camera.Size getBestPreviewSize(Camera.Parameters parameters) {
        Camera.Size result = null;
        float dr=Float.MAX_VALUE;
        float ratio=((float)getActiviti().device_width/(float) getActiviti().device_height);
        // Takes the first supported video size that fits inside the device screen
        for (Camera.Size size : parameters.getSupportedVideoSizes()) {
            float r=((float)size.width/(float)size.height);
            if(Math.abs(r - ratio)<dr && size.width <= getActiviti().device_width && size.height <= getActiviti().device_height){
                result = size;
                break;
            }
        }
        return result;
    }

    public void stopRecording() {
        progressBar.setVisibility(View.GONE);
        isRecording = false;
        assert mediaRecorder != null;
        try {
            // A fresh recording is not yet encoded, so SendVideoLyfe will name it anew and mark it
            // "Compress".
            isSaved = false;
            // stop() throws a RuntimeException when no valid data was recorded, such as right
            // after start. The recorder is released either way.
            mediaRecorder.stop();  // stop the recording
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            releaseMediaRecorder();
        }
        // Moves to the video preview only if the output file was actually written. The second
        // releaseMediaRecorder is a no-op because the field is already null.
        if (video_file != null && video_file.exists()) {
            releaseCamera();
            releaseMediaRecorder();
            cameraPreviewFrame.removeView(cameraPreview);
            showVideo();
        }
    }

    public void cancelRecording() {
        // Restores the tap-to-focus listener that startRecording removed.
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

    void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();   // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = null;
        }
    }

    /**
     * Returns false only when the save controls are visible and this is not a broadcast, or on an
     * exception. A null isBroadcast throws on unboxing and also lands there.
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

    public void onSwipeRight() {
        // Cycles index through 0 to 4: from 4 it goes to 5 and wraps to 0. Index 0 uses the
        // default typeface, so fonts[0] is never loaded.
        index++;
        if (index == 5)
            index = 0;
        if (index == 0)
            textFragment.txt_overlay.setTypeface(null);
        else
            textFragment.txt_overlay.setTypeface(Typeface.createFromAsset(getActiviti().getAssets(), "style/" + fonts[index]));
    }

}
