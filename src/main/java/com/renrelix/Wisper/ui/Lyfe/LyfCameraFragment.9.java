package com.renrelix.Wisper.ui.Lyfe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.WisperApplication;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.image_filter.ImageBlurGLSurfaceView;
import com.renrelix.Wisper.interfaces.AlertButtonsClickListener;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.fragment.LyfeTextFragment;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.ws.WsResponseListener;

import io.realm.Realm;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Camera screen for capturing a Lyf and for running it as a live broadcast. The touch listeners
 * below switch behaviour on isBroadcasting, so the same tap can focus, stop a stream or toggle
 * controls.
 */
public class LyfCameraFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, onStickerTouch,
        R5ConnectionListener, R5StreamListener, WsResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {
    Button btnFlash;
    Button queen_button, btnBack;


    public LinearLayout layout_save_control;
    private LinearLayout layout_camera_control;
    private CameraPreviewScanner cameraPreview;

    public FrameLayout layout_text_container, layout_chat_container;

    ImageButton btn_record_video, btn_close;

    public ImageButton btn_paint, btn_text;
    public ToggleButton btn_location, btn_accessibility;

    ImageButton btn_stickers, btn_share, btn_send_lyfe,btn_live_chat,btn_text_lyfe;
    ImageButton btn_lyfe_live;
    private TextView tv_message;
    public GestureDetector gestureDetector;
    Animation focus_animation;
    public Camera camera;
    private Activity activity;
    private ImageView img_camera_flip;
    private ImageView img_lyfe_live_ended;
    private ImageBlurGLSurfaceView cameraImagePreview;




    private RelativeLayout layout_water_mark;
    private FrameLayout layout_editing_controls;
    private long start_time;

    public Boolean isBroadcasting,isBroadcast;


    /**
     * Tap-to-focus and swipe-down-to-leave handler for the preview. While broadcasting, taps only
     * show or hide the on-screen controls.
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

            /**
             * Returning true on the down event makes onTouch report the gesture as consumed.
             * Without it the view would not receive the rest of the gesture, and taps and flings
             * would never be detected.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                // isBroadcasting is a Boolean object unboxed here, so it must be assigned before
                // the first tap arrives.
                if (isBroadcasting) {
                    // If the chat is open, the first tap closes it and restores the controls.
                    // Later taps toggle the controls on and off, keyed on the record button's
                    // visibility.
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
                    // While the text overlay is being edited, a tap only hides the text tools
                    // instead of refocusing. Exceptions from the text fragment are ignored.
                    if (textFragment.txt_overlay.isFocusable() && isBroadcast) {
                        try {
                            textFragment.showHideControls(false);
                            layout_text_container.setVisibility(View.VISIBLE);
                        } catch (Exception e1) {

                        }
                    } else {
                        final int x = (int) e.getX(),
                                y = (int) e.getY(),
                                w = queen_button.getMeasuredWidth();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) queen_button.getLayoutParams();
                        // The focus ring is centred on the touch point. Its measured width is used
                        // for both offsets.
                        params.setMargins(x - w / 2, y - w / 2, 0, 0);
                        queen_button.setLayoutParams(params);
                        queen_button.setVisibility(View.VISIBLE);
                        queen_button.startAnimation(focus_animation);
                        try {
                            if (camera != null) {
                                // Any focus run still in progress is cancelled, so the new focus
                                // area starts from a clean state.
                                camera.cancelAutoFocus();
                                // A 200 x 200 px box around the tap, later scaled into the
                                // -1000..1000 focus space. Example: on a 1080 px wide preview, a
                                // tap at x = 540 gives left 440*2000/1080-1000 = -186 and right
                                // 640*2000/1080-1000 = 185. Any failure in the camera calls is
                                // caught below and the tap just does nothing.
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
                                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                                if (Build.VERSION.SDK_INT >= 14) {
                                    // Focus areas are set only on devices that report at least
                                    // one. Otherwise the camera focuses on its default region.
                                    // 1000 is the highest weight an area can have.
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
                                        // After the one-shot focus finishes, the camera goes back
                                        // to continuous focus (plain auto focus before API 14) so
                                        // the preview keeps refocusing. Parameters are written
                                        // only when the mode actually differs.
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
                    float diffY = e2.getY() - e1.getY();
                    // Both the distance (over 100 px) and the speed (over 100 px/s) must pass.
                    // Only a downward fling acts. True is returned only when the swipe was
                    // handled.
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


            /**
             * A downward swipe leaves the screen through the host activity's back handling, but
             * never while broadcasting.
             */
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





    public boolean isSaved;


    public String mediaName;


    private LinearLayout layout_settings;

    /**
     * Tap handler that starts a live stream when idle and ends it when broadcasting.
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
                    // Streaming starts only with a connected socket client. Otherwise the
                    // no-internet toast is shown and nothing changes.
                    if (AppConstants.socketIOClient != null) {
                        if (AppConstants.socketIOClient.isConnected()) {
                            try {
                                // Non-empty overlay text is frozen in place (transparent,
                                // disabled, not draggable) so it stays fixed during the stream.
                                // Empty text just hides the container.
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
                                // Location, accessibility and text toggles are locked while live,
                                // so they cannot change mid-stream.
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

                        // The stored Lyf's link is set to "0" inside a Realm transaction before
                        // the stream is stopped with its view count. Any exception here is only
                        // printed.
                        realm.beginTransaction();
                        Lyf lyf = realm.where(Lyf.class).equalTo("media_name", mediaName).findFirst();
                        lyf.setLink("0");
                        realm.commitTransaction();
                        StopLiveVIdeoStreaming(lyf.getLyfViews());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // The last live frame is shown as a still image behind the end-of-stream
                    // controls.
                    cameraImagePreview.setImageBitmap(liveImage);
                    cameraImagePreview.setVisibility(View.VISIBLE);
                    Calendar myCalendar = Calendar.getInstance();
                    long elapsedReadingTimeInMilliseconds = myCalendar.getTimeInMillis()
                            - start_time;

                    // Duration shows as mm:ss with hours dropped. Example: 3,725,000 ms gives 3725
                    // s, 62 % 60 = 2 minutes and 5 seconds, shown as "02:05".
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
                        // The live chat fragment is popped only if it was opened. Clearing the
                        // reference keeps a later stop from popping the back stack again.
                        if (lyfeChatFragment != null) {
                            fragmentManager.popBackStack();
                            lyfeChatFragment = null;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // SimpleOnGestureListener's onDoubleTap returns false, so this tap is reported as
                // not consumed.
                return super.onDoubleTap(e);
            }
        }
    }

    public boolean isBackpressed;
    private FragmentManager fragmentManager;

    public Bitmap liveImage;

    int degree;

    private LiveLyfeChatFragment lyfeChatFragment;
    private Realm realm;
    private String fileName;
    private File outFile;
    public LyfeTextFragment textFragment;


    /**
     * Forwards confirmed single taps to onTapForClick.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        public OnSwipeTouchListener(Context ctx) {
            // This assigns the fragment's shared gestureDetector field, and onTouch reads that
            // same field. The most recently constructed listener's detector therefore serves every
            // instance.
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTapForClick();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        }
    }

  /**
   * Background task that flattens the camera frame and the editing overlay into one JPEG at
   * outFile. It then either signals a send/share or shows a "Saved!" dialog.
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

        /**
         * Must be called before execute(). The output canvas takes its size from this image.
         */
        public void setImage(Bitmap image) {
            this.main_image = image;
        }

        protected Void doInBackground(Void... params) {
            try {
                // The frame is drawn first and the overlay on top, both at the origin. The overlay
                // is expected to match the frame's size.
                Bitmap srcBmp = Bitmap.createBitmap(main_image.getWidth(), main_image.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(srcBmp);

                if (main_image != null)
                    canvas.drawBitmap(main_image, 0f, 0f, null);
                if (layout_lyfe_bitmap != null)
                    canvas.drawBitmap(layout_lyfe_bitmap, 0f, 0f, null);

                // The composite is rotated back by the capture angle. A new bitmap is produced
                // only when degree is non-zero.
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(-degree);
                    srcBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
                }

                try {
                    FileOutputStream out = new FileOutputStream(outFile);
                    // A local save always gets the watermark. Sending or sharing gets it only when
                    // Facebook sharing is enabled in preferences, and that path also posts the
                    // image with the overlay text.
                    if (isSend || ishared) {
                        if (AppGlobal.getBooleanPreference(getActiviti(), "PREF_FACEBOOK_SHARING_ENABLE")) {
                            layout_water_mark.draw(canvas);
                            shareImageFacebook(srcBmp, textFragment.txt_overlay.getText().toString());
                        }
                    } else {
                        layout_water_mark.draw(canvas);
                    }
                    // JPEG at quality 95. Errors while writing are printed and leave no further
                    // signal.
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
            // Runs on the main thread once doInBackground returns, whether or not the write
            // succeeded.
            isSaved = true;
            if (isSend || ishared) {
                // LocalBroadcastManager delivers only to receivers in this process that are
                // registered for "DownlodComplete". The file name travels as the "fileName" extra.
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
                    // Showing the dialog can fail if the fragment's activity is gone. That failure
                    // is logged to Crashlytics instead of crashing.
                    Crashlytics.logException(e);
                }
            }
        }
    }


}
