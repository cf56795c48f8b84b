package com.renrelix.Wisper.ui.Lyfe;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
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
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.multitouch.StickerManageView;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.views.DeviceRelativeLayout;
import com.renrelix.Wisper.ws.WsResponseListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

public class LyfCameraFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        onStickerTouch, R5ConnectionListener,
        R5StreamListener,WsResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private File outFile;

    // Preview
    private CameraPreviewScanner cameraPreview;
    private FrameLayout layout_dual_camera_container;
    private RelativeLayout layout_lyfe;

    // Layout camera control
    private LinearLayout layout_camera_control;
    public LinearLayout layout_save_control;
    private FrameLayout layout_editing_controls;
    private FrameLayout front_camera_preview;
    private FrameLayout back_camera_preview;

    ImageButton btn_lyfe_live, btn_text_lyfe;
    public ToggleButton btn_facebook;
    public ImageButton btn_paint;
    ImageButton btn_stickers;
    Button btnBack, btnFlash;
    public StickerManageView lyfe_stickers;
    private DeviceRelativeLayout layout_rotating;
    private ImageView pictureView, pictureViewBack;
    private CameraPreviewScanner mFrontCamPreview, mBackCamPreview;

    public Camera camera;
    public int cameraIndex;
    /**
     * Values above 1 mean dual-camera mode. 2 waits for the first shot and 3 waits for the second.
     * Any other value takes the single-camera path.
     */
    private int cameraIdentifier;
    public boolean isDoneClicked, isCloseClicked;
    private Bitmap bitmapBlur;

    int orientation;
    int degree;


    // Info at top
    private TextView tv_message;
    private TextView tv_snap_came1, tv_snap_came2;

    /**
     * Turns the captured JPEG bytes into a rotated bitmap off the UI thread, then crops it to the
     * on-screen preview area. In dual-camera mode the first run shows its crop and switches to the
     * front camera. The second run merges both crops into one image.
     */
    public class SaveImageTask extends AsyncTask<byte[], Integer, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 2: dual camera, first shot still pending
            if(cameraIdentifier != 2)
            {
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

                // Skipped for the first dual shot, because that camera is released and replaced in
                // onPostExecute instead.
                releaseCamera();

            }
        }

        @Override
        protected Bitmap doInBackground(byte[]... params) {
            // -1 means no rotation is cached yet. Once a value is stored, every later capture
            // reuses it without reading EXIF again.
            int degree = AppGlobal.getIntegerPreference1(getActiviti(), "CAMERA_ORIENTATION");

            // The rotation is read once from the EXIF data of a temporary file and cached
            if(degree == -1) {
                        try {
                            // The bytes go to a file first because this ExifInterface is built
                            // from a path. The file is deleted in the finally block even when
                            // reading EXIF fails.
                            outFile = new File(AppGlobal.getWisperAppImageDirectory(), "Temp.jpg");

                            FileOutputStream outStream = new FileOutputStream(outFile);
                            outStream.write(params[0]);
                            outStream.flush();
                            outStream.close();

                            try {
                                ExifInterface exif = new ExifInterface(outFile.getAbsolutePath());
                                int orientation = exif.getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_NORMAL);
                                // Standard EXIF orientation codes: 6 is rotate 90, 3 is rotate 180
                                // and 8 is rotate 270. Any other code counts as no rotation.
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

            }

            BitmapFactory.Options o = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution, so the later crop coordinates map
            // onto the full-size picture.
            o.inSampleSize = 1;
            Bitmap logo =  BitmapFactory.decodeStream(new ByteArrayInputStream(params[0]), null, o);
            try {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, true);

            } catch (Exception e) {
                // If rotating fails, the error is logged and the bitmap is returned as decoded,
                // without rotation.
                Crashlytics.logException(e);
            }
            return logo;

        }

        @Override
        protected void onPostExecute(Bitmap logo) {
            super.onPostExecute(logo);
            btnBack.setVisibility(View.GONE);

            // Any exception here is swallowed, including one from a null camera, so the captured
            // picture is still processed.
            try {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
            } catch (Exception e) {
            }

            if (cameraIndex == 1) {
                // A horizontal mirror followed by a 180 degree turn gives a vertical flip: (x, y)
                // becomes (-x, y) and then (x, -y).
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

                    RectF pictureRect = new RectF(0, 0, logo.getWidth(), logo.getHeight());


                    RectF resultRect = new RectF(0,pictureViewBack.getTop(),pictureViewBack.getRight(),pictureViewBack.getBottom());

                    Matrix matrix = new Matrix();
                    // With a fresh identity matrix this first mapRect leaves resultRect unchanged.
                    matrix.mapRect(resultRect);
                    // Maps view coordinates onto bitmap pixels. For example, a 1080x1920 preview
                    // with a 2160x3840 picture scales by 2, so a view rect of (0, 0, 1080, 1600)
                    // becomes (0, 0, 2160, 3200).
                    matrix.setRectToRect(previewRect, pictureRect, Matrix.ScaleToFit.CENTER);
                    matrix.mapRect(resultRect);

                    // The mapped rect has to fit inside the bitmap, or createBitmap throws.
                    Bitmap crop = Bitmap.createBitmap(logo, (int) resultRect.left, (int) resultRect.top, (int) resultRect.width(), (int) resultRect.height());


                    pictureViewBack.setImageBitmap(crop);
                    pictureViewBack.setVisibility(View.VISIBLE);
                    pictureView.setImageBitmap(null);


                    // The first camera is fully released before openFrontFacingCamera opens the
                    // second one.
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
                    // The next capture goes through the second-shot branch below.
                    cameraIdentifier = 3;
                    camera = openFrontFacingCamera();
                    mFrontCamPreview = new CameraPreviewScanner(getActiviti(), camera);

                    // Index 0 puts the new preview behind the other children of
                    // front_camera_preview.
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

                    Bitmap crop = Bitmap.createBitmap(logo, (int) resultRect.left, (int) resultRect.top, (int) resultRect.width(), (int) resultRect.height());

                    tv_snap_came1.setVisibility(View.GONE);
                    tv_snap_came2.setVisibility(View.GONE);

                    cameraIdentifier = 3;

                    pictureView.setImageBitmap(crop);
                    pictureView.setVisibility(View.VISIBLE);

                    // The live preview is removed before the container is drawn, so only the two
                    // cropped pictures end up in the merged image.
                    if(cameraIndex == 0)
                    {

                        front_camera_preview.removeView(mBackCamPreview);
                        mBackCamPreview = null;
                    }else {

                        front_camera_preview.removeView(mFrontCamPreview);
                        mFrontCamPreview = null;
                    }

                    Bitmap captureBitmap = getBitmapFromView(layout_dual_camera_container);
                    // The image views are cleared only after getBitmapFromView has drawn them.
                    // Clearing them earlier would leave the merged image empty.
                    pictureView.setImageBitmap(null);
                    pictureViewBack.setImageBitmap(null);

                    DisplayImageEditoptions(captureBitmap);
                }
            }else
            {
                RectF previewRect = new RectF(cameraPreview.getLeft(), cameraPreview.getTop(), cameraPreview.getRight(), cameraPreview.getBottom());
                RectF pictureRect = new RectF(0, 0, logo.getWidth(), logo.getHeight());


                // The crop starts at x = 0 rather than at layout_lyfe's left edge.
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
     * Loads the newest gallery image that still exists and decodes it, rotated upright, into
     * bitmapBlur. If there are no images or none can be used, bitmapBlur keeps its previous value.
     */
    private class CreateBlurBitmap extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String[] projection_gallery =  new String[]{ MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
            // DATE_ADDED DESC orders the gallery rows newest first.
            Cursor cursor = getActiviti().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_gallery, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor.getCount()>0){
                for (int i=0; i<cursor.getCount(); i++){
                    // Loop from recent image, check existence to stop
                    cursor.moveToPosition(i);
                    String imageLocation = cursor.getString(1);
                    File imageFile = new File(imageLocation);
                    // Files deleted from disk can still have a MediaStore row, so they are
                    // skipped.
                    if (imageFile.exists()) {
                        try {
                            bitmapBlur = decodeSampledBitmapFromResource(imageLocation, 70);

                            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
                            // A default of 1 (normal) leaves the matrix as identity, with no
                            // rotation.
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
                            // A decode or EXIF failure moves on to the next older image instead of
                            // ending the search.
                            continue;
                        }
                        // Reached only after a successful decode, so only the first usable image
                        // is kept.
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
