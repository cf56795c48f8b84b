package com.renrelix.Wisper.ui.Lyfe;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamListener;
import com.veldano.streaming.source.R5Camera;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.LyfUploadData;
import com.renrelix.Wisper.image_filter.ImageBlurGLSurfaceView;
import com.renrelix.Wisper.interfaces.FileSaveListener;
import com.renrelix.Wisper.multitouch.StickerManageView;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SelectContactActivity;
import com.renrelix.Wisper.ui.fragment.LyfePaintFragment;
import com.renrelix.Wisper.ui.fragment.LyfeTextFragment;
import com.renrelix.Wisper.ui.fragment.emojis.Emojis_Fragment;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.videffect.view.VideoSurfaceView;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.views.LiveCameraPreview;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.WsRequestData;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;

public class LyfCameraFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, onStickerTouch, R5ConnectionListener, R5StreamListener, WsResponseListener ,
        ActivityCompat.OnRequestPermissionsResultCallback {

    public String StreamName;
    ImageButton btn_lyfe_live;

    ImageButton btn_share;

    ImageButton btn_save;

    ImageButton btn_send_lyfe;

    public ImageButton btn_text;

    public ImageButton btn_paint;

    public ToggleButton btn_accessibility;

    public ToggleButton btn_location;

    ImageButton btn_text_lyfe;

    private LinearLayout layout_camera_control;

    private ImageView img_lyfe_live_ended;

    ImageButton btn_live_chat;

    private RelativeLayout layout_lyfe;

    public LinearLayout layout_save_control;

    private FrameLayout layout_editing_controls;

    private VideoSurfaceView video_view;

    private FrameLayout back_camera_preview;

    public ToggleButton btn_facebook;

    private FrameLayout frame_stickers;

    private ImageView img_camera_dual;

    Button btnBack;

    ImageButton btn_close;

    private TextView tv_message;

    Button btnFlash;

    ImageButton btn_record_video;

    private TextView tv_lyfe_views;

    private FrameLayout front_camera_preview;

    public FrameLayout layout_text_container;

    private FrameLayout cameraPreviewFrame;

    public StickerManageView lyfe_stickers;

    private ImageBlurGLSurfaceView cameraImagePreview;

    private LinearLayout layout_settings;

    public FrameLayout layout_paint_container;
    public boolean isSaved;

    public FrameLayout layout_chat_container;
    int REQ_SHARE_LYFE;
    public Boolean isBroadcast, isBroadcasting;
    public int cameraIndex;
    private FragmentManager fragmentManager;
    public LyfeTextFragment textFragment;
    private LyfePaintFragment paintFragment;
    private Emojis_Fragment emojisLyfe_Fragment;
    private Activity activity;
    public int accessibility;

    private CameraPreviewScanner cameraPreview;
    private int cameraIdentifier;
    protected int camOrientation;
    private CameraPreviewScanner mBackCamPreview, mFrontCamPreview;
    private LiveCameraPreview r5VideoView;
    private R5Camera r5camera;
    public Camera camera;

    private File video_file,outFile;
    private String fileName;
    private String userid;
    public boolean isViewFinish;
    public boolean isBackpressed;
    protected R5Stream publish;
    public boolean isDoneClicked;
    private SensorManager mSensorManager;
    public String liveStreamName;
    public View.OnTouchListener OnRecordTouch;

    private LiveLyfeChatFragment lyfeChatFragment;
    CallbackManager callbackManager;

    /**
     * Builds the overlay bitmap, output file and send or share action first, then merges the
     * captured camera frame in the background. The overlay is read from layout_lyfe before any UI
     * changes that the send or share path may trigger.
     */
    public void LyfSaveAndSend(final boolean isSend, final boolean ishared)
    {
      final Bitmap layout_lyfe_bitmap = getBitmapFromView(layout_lyfe);

        fileName = userid + "_" + AppGlobal.GetRandomNumber(12) + AppConstants.FileExtension.IMAGE.extension;
        outFile = new File(AppGlobal.getWisperAppImageDirectory(), fileName);
        if (isSend) {
            isDoneClicked = true;
            // A direct send passes "0" for both recipient arguments. The share path instead goes
            // through friend selection and sends from onActivityResult.
            SendImageLyfe("0", "0");
        } else if (ishared) {
            isDoneClicked = true;
            RedirectToSelectFriends();
        }
        // The task gets the overlay now and the camera frame later through setImage. It must not
        // run before onComplete has supplied that frame.
        final mergeBitmapsAndSave bitmapsAndSave = new mergeBitmapsAndSave(layout_lyfe_bitmap, isSend, ishared);
        cameraImagePreview.Capture(new FileSaveListener() {
            @Override
            public void onComplete(Bitmap bitmap) {
                bitmapsAndSave.setImage(bitmap);
                // From API 11 onward, execute() runs tasks one at a time on a single shared
                // thread, so the thread pool executor is named explicitly to let the merge run in
                // parallel. Older versions already run execute() in parallel.
                if(android.os.Build.VERSION.SDK_INT >= 11)
                {
                        bitmapsAndSave.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    bitmapsAndSave.execute();
                }
            }
        });
        }
    public void onPaintButtonClick() {
        layout_paint_container.setOnTouchListener(null);
        isSaved=false;
        AppGlobal.hideKeyboard(getActiviti());
        textFragment.hideControls();
        layout_paint_container.setVisibility(View.VISIBLE);
        paintFragment.showHideControls();
    }
    /**
     * The result comes back in onActivityResult under REQ_SHARE_LYFE.
     */
    private void RedirectToSelectFriends() {
        Intent i = new Intent(getActiviti(), SelectContactActivity.class);
        i.putExtra("LyfUploadData", new LyfUploadData());
        startActivityForResult(i, REQ_SHARE_LYFE);
        getActiviti().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * onBtnLyfeLiveClick runs first and flips live mode off. The rest restores photo mode UI and
     * reopens the back camera.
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
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // These margins and the padding below are raw pixels, not dp.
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

    private void ShowStreamChatView()
    {
        layout_camera_control.setVisibility(View.INVISIBLE);
        btnFlash.setVisibility(View.INVISIBLE);
        layout_settings.setVisibility(View.INVISIBLE);
        tv_message.setVisibility(View.INVISIBLE);
        // The chat fragment is created and put on the back stack only once. Later calls only show
        // its container again.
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
     * Toggles live mode. isBroadcast is a Boolean, so it must be set before the first call or
     * unboxing throws.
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

            // In live mode the record button starts a broadcast. Leaving live mode restores
            // OnRecordTouch.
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
            // Needs the text fragment's view to exist, because its window token is used to hide
            // the keyboard.
            imm.hideSoftInputFromWindow(textFragment.getView().getWindowToken(), 0);
            textFragment.layout_text.setOnTouchListener(null);
            btn_record_video.setOnTouchListener(OnRecordTouch);
        }
    }

    /**
     * Toggles the sticker picker depending on whether a fragment occupies frame_stickers. Opening
     * it hides the paint, text, settings and save controls, and closing it restores them.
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

    public void addTextDrawables(TextView tv, int color) {
        // Blank text clears existing drawables before the rendered view is added.
        if(tv.getText().toString().trim().length()==0)
        {
            lyfe_stickers.removeDrawablse();
        }
        // The cache is built first so getDrawingCache has a bitmap to copy.
        tv.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(tv.getDrawingCache());
        Drawable d = new BitmapDrawable(getResources(), bmp);
        isSaved = false;
        lyfe_stickers.addImages(getActiviti(), d, 0, 0);
    }

    public void addStickerToLyfe(Drawable drawable) {
        isSaved = false;
        lyfe_stickers.addImages(getActiviti(), drawable);
        // The picker is open at this point, so this call closes it.
        onStickerClick();
    }

    public void onTextClick(boolean isTClick) {
        isSaved = false;
        try {
            // The first text entry is when the overlay is not focusable and is blank. It resets
            // status to 0 and makes the overlay focusable. Both branches then show the controls
            // and the container.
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
     * Closes the topmost open layer and returns false. It returns true only when nothing is left
     * to close. The checks run in priority order: live broadcast, stickers, paint, text colour
     * picker, editing controls. During a live broadcast back never finishes the camera; it only
     * closes the chat when the chat is visible.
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
            // The sensor listener was registered on the host activity, so it is unregistered from
            // whichever activity type hosts this fragment.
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
     * When isBackpressed is already true, this returns true without running onBackPressed. Each
     * handled branch of onBackPressed sets it back to false.
     */
    public boolean isAllowFinishCamera() {
        if (!isBackpressed) {
            return onBackPressed();
        }
        return true;
    }

    /**
     * The camera is released before its preview view is removed. cameraIdentifier goes back to 0
     * so the next switch uses the single-preview case.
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

                    // Adds this stream's views to the stored total, for example 120 + 15 = 135.
                    // The user object is then saved again under "UserObjects".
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
                // Conversion is requested only when the socket is connected. Otherwise the live
                // button is re-enabled here instead.
                ConvertFlashVideo(liveStreamName);
            } else {
                btn_lyfe_live.setEnabled(true);
            }
        } else {
            btn_lyfe_live.setEnabled(true);
        }

        isBroadcasting = false;
    }


    private void ConvertFlashVideo(String streamName) {
        if (Utils.checkInternet(getActiviti())) {

            WsRequestData _userReqData = new WsRequestData();
            // The stream name is decoded before it is sent. The Android flag is set only when
            // cameraIndex is 1.
            _userReqData.setStreamName(getActiviti().aes_Helper.decode(streamName));
            if(cameraIndex==1)_userReqData.setIsandroid("1");
            new AsynchObjectRequestWSHandler(getActiviti()).userRequestWithObject(_userReqData, "ConvertFlashVideo");

        } else {
            getActiviti().showNetworkError();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A confirmed share sends a video when the video view is visible, otherwise an image. The
        // return keeps the result away from the Facebook callback manager.
        if (requestCode == REQ_SHARE_LYFE && resultCode == getActiviti().RESULT_OK) {

            if(video_view.getVisibility()==View.VISIBLE)
            {
                video_view.releaseMediaPlayer();

                // The video view's tag must hold an integer string, or Integer.valueOf throws.
                SendVideoLyfe(video_file.getAbsolutePath(),data.getStringExtra("friends_id"),data.getStringExtra("selectedIDs_Slot"),Integer.valueOf(video_view.getTag().toString()));
            }else
            {
                SendImageLyfe(data.getStringExtra("friends_id"),data.getStringExtra("selectedIDs_Slot"));
            }
            return;
        }


        // Any other cancelled request resyncs the Facebook toggle. It stays checked only if a
        // current token holds the publish_actions permission.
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
     * Releases the current camera, then rebuilds the preview for the current layout. 0 is the
     * single preview, 2 and 3 are dual previews in the back or front container, and 5 is the live
     * stream camera. Any other identifier opens nothing, so camera stays null and startPreview's
     * exception is caught below.
     */
    public void siwpeCamera(View v) {

        releaseCamera();
        switch (cameraIdentifier) {

            case 0:

                 cameraPreviewFrame.removeView(cameraPreview);
                // cameraIndex 0 opens the front camera and any other value opens the back one.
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
                    // The new preview is inserted at index 0 before the old one is removed, so the
                    // container is never left without a preview.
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
                    // The live camera preview is fixed at 640x480 before it is passed to the
                    // stream source.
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
                    // The front camera is turned a further half turn. For example, a
                    // camOrientation of 270 gives (270 + 180) % 360 = 90.
                    camera.setDisplayOrientation((camOrientation + 180) % 360);
                    r5camera.setCamera(camera);
                    r5camera.setOrientation(camOrientation);
                }
                 break;

        }
        try {
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * lock() reclaims the camera in case it was unlocked, before stopping and releasing it.
     * Clearing the field makes a second call do nothing.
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
     * Adds the display rotation to camOrientation rather than replacing it, so each call shifts it
     * again. For example, 90 + 270 = 360 becomes 0.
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
     * If building the preview throws, the camera is released and a back-camera preview is built
     * instead.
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

        // Index 0 puts the preview beneath the overlay views in the frame.
        cameraPreviewFrame.addView(cameraPreview, 0);
        btn_record_video.setEnabled(true);
    }

}
