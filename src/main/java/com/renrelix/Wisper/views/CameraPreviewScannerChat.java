/*
 * Shows a live preview from a supplied android.hardware.Camera in a SurfaceView and sizes the view
 * to the preview's aspect ratio. The constructor runs init, which takes the first supported
 * preview size, picks a matching picture size and registers the view as its own surface callback.
 * surfaceCreated clears bCameraInitialized. The next surfaceChanged resizes the view through its
 * FrameLayout params, using the screen size held by the hosting SocketBaseActivity. It then
 * applies focus, scene, white balance, rotation and both sizes, and starts the preview. The
 * context must be a SocketBaseActivity and the parent a FrameLayout, or the casts throw.
 */
package com.renrelix.Wisper.views;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.renrelix.Wisper.ui.SocketBaseActivity;

import java.util.List;

public class CameraPreviewScannerChat extends SurfaceView implements
	SurfaceHolder.Callback {
    Context context;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    /**
     * Guards the one-time setup in surfaceChanged; surfaceCreated resets it and a setup exception
     * resets it too.
     */
    private boolean bCameraInitialized;
    /**
     * Only read in surfaceChanged, where a missing surface causes an early return only while this
     * is true.
     */
    private boolean isMoving = false;

    /**
     * Chosen once in init from the preview size and applied as the capture size in surfaceChanged.
     */
    private Camera.Size pictureSize = null;

    public CameraPreviewScannerChat(Context context, Camera camera) {
	super(context);
	this.context = context;
	init(camera);
    }

    public void setMoving(boolean move) {
	isMoving = move;
    }

    public Camera.Size getSelectedPreviewSize() {
	return this.mPreviewSize;
    }

    public void init(Camera camera) {
	setCamera(camera);

	Camera.Parameters parameters = mCamera.getParameters();

	// The first supported size is taken as listed, with no search by resolution or ratio;
	// onMeasure and cameraSetup both derive the view's shape from it.
	mPreviewSize = parameters.getSupportedPreviewSizes().get(0);

	// determinePictureSize reads mCamera, so setCamera must have run before this call.
	pictureSize = determinePictureSize(mPreviewSize);

	parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);

	mCamera.setParameters(parameters);

	getHolder().addCallback(this);
	getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setCamera(Camera camera) {
	mCamera = camera;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	final int width = resolveSize(getSuggestedMinimumWidth(),
		widthMeasureSpec);
	final int height = resolveSize(getSuggestedMinimumHeight(),
		heightMeasureSpec);

	// Dividing the larger side by the smaller keeps the ratio at 1 or more whatever the
	// orientation, e.g. 1280x720 gives about 1.778.
	float ratio;
	if (mPreviewSize.height >= mPreviewSize.width)
	    ratio = (float) mPreviewSize.height / (float) mPreviewSize.width;
	else
	    ratio = (float) mPreviewSize.width / (float) mPreviewSize.height;

	final int height_ratio = (int) ((float) width * ratio);
	final int width_ratio = (int) ((float) height * ratio);

	// With a 1080x1920 spec and ratio 1.778, height_ratio is 1920 and width_ratio 3413, so neither
	// branch fires and the size is 1080x1920; with height 2340, diff is 420 and the view measures
	// 1500x2340, wider than offered.
	if (height > height_ratio) {
	    final int diff = height - height_ratio;
	    setMeasuredDimension(width + diff, height);
	} else if (width > width_ratio) {
	    final int diff = width - width_ratio;
	    setMeasuredDimension(width, height + diff);
	} else
	    setMeasuredDimension(width, height_ratio);
    }

    public void surfaceCreated(SurfaceHolder holder) {
	bCameraInitialized = false;
    }

    private void cameraSetup(int w, int h) {
	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this
		.getLayoutParams();

	// Preview sizes are landscape, so this is width over height while the device ratio below is h
	// over w, comparing both in portrait terms. For a 1080x2340 screen and a 1280x720 preview,
	// 2.167 > 1.778, so the width becomes 1316 and the height 2340, centred and cropped at the
	// sides.
	final double cameraAspectRatio = (double) mPreviewSize.width
		/ (double) mPreviewSize.height;
	final double deviceAspectRatio = (double) h / w;
	if (deviceAspectRatio > cameraAspectRatio) {
	    // device is taller
	    lp.width = (int) ((double) h / cameraAspectRatio);
	    lp.height = h;
	} else {
	    // For a 1080x1920 screen and a 1280x720 preview the ratios match, so the height is 1920,
	    // the width 1080 and the top margin 0.
	    lp.height = (int) ((double) w * cameraAspectRatio);
	    lp.width = w;
	    lp.topMargin = (h - lp.height) / 2;
	}

	lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
	setLayoutParams(lp);
	requestLayout();

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	// Surface may have changed
	if (super.getHolder().getSurface() == null && isMoving) {
	    // Preview surface does not exist
	    return;
	}
	// The camera is only set up once per created surface
	if (bCameraInitialized) {
	    return;
	}
	// Uses the activity's stored screen size rather than w and h, so the view can be laid out
	// beyond the surface it was given.
	cameraSetup(((SocketBaseActivity) context).device_width,
		((SocketBaseActivity) context).device_height);
	bCameraInitialized = true;

	if (mCamera != null) {
	    // Any failure clears bCameraInitialized again, so the next surfaceChanged retries the
	    // setup.
	    try {

		Camera.Parameters parameters = mCamera.getParameters();

		List<String> supportedFocusModes = parameters
			.getSupportedFocusModes();
		if (supportedFocusModes != null) {
		    // On API 14 and above only continuous-picture focus is tried, and if it is unsupported
		    // the focus mode is left as it was; older versions only try auto.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (supportedFocusModes
				.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			    parameters
				    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		    } else {
			if (supportedFocusModes
				.contains(Camera.Parameters.FOCUS_MODE_AUTO))
			    parameters
				    .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

		    }
		}
		List<String> supportedSceneModes = parameters
			.getSupportedSceneModes();
		if (supportedSceneModes != null) {
		    if (supportedSceneModes
			    .contains(Camera.Parameters.SCENE_MODE_AUTO))
			parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
		}
		List<String> supportedWhiteBalance = parameters
			.getSupportedWhiteBalance();
		if (supportedWhiteBalance != null) {
		    if (supportedWhiteBalance
			    .contains(Camera.Parameters.WHITE_BALANCE_AUTO))
			parameters
				.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
		}
		parameters.setExposureCompensation(0);
		parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);
		// setRotation tags captured JPEGs as turned 90 degrees, while setDisplayOrientation only
		// turns the on-screen preview; both assume a portrait screen.
		parameters.setRotation(90);

		mCamera.setParameters(parameters);
		mCamera.setDisplayOrientation(90);
		mCamera.setPreviewDisplay(super.getHolder());
		mCamera.startPreview();

	    } catch (Exception e) {
		Log.e("CameraPreviewScannerChat", "Camera setup failed", e);
		bCameraInitialized = false;
	    }

	}

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Returns the first supported picture size equal to the preview size. Otherwise it returns the
     * one whose width/height ratio is closest, keeping the earliest on ties because the comparison
     * is strict. For a 1280x720 preview and sizes 4000x3000 and 1920x1080, the second wins at
     * ratio 1.778. An empty list gives null.
     */
    protected Camera.Size determinePictureSize(Camera.Size previewSize) {
	Camera.Size retSize = null;
	List<Camera.Size> mPictureSizeList = null;

	mPictureSizeList = mCamera.getParameters().getSupportedPictureSizes();

	for (Camera.Size size : mPictureSizeList) {
	    if (size.equals(previewSize)) {
		return size;
	    }
	}

	// if the preview size is not supported as a picture size
	final float reqRatio = ((float) previewSize.width)
		/ previewSize.height;
	float curRatio, deltaRatio;
	float deltaRatioMin = Float.MAX_VALUE;
	for (Camera.Size size : mPictureSizeList) {
	    curRatio = ((float) size.width) / size.height;
	    deltaRatio = Math.abs(reqRatio - curRatio);
	    if (deltaRatio < deltaRatioMin) {
		deltaRatioMin = deltaRatio;
		retSize = size;
	    }
	}

	return retSize;
    }

}
