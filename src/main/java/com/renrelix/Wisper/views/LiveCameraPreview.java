/*
 * SurfaceView that shows a camera preview turned 90 degrees, sizing itself from a 640x480 preview.
 * surfaceCreated starts the preview at once. Every surfaceChanged then reapplies flash, focus,
 * scene, white balance, exposure, size and rotation and restarts the preview. Any exception in
 * either callback is silently discarded.
 */
package com.renrelix.Wisper.views;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class LiveCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	  private final Camera camera;
	  Activity context;
	  /**
	   * Read by onMeasure and surfaceChanged; public so callers can see the chosen size.
	   */
	  public Camera.Size mPreviewSize;
	  boolean ismeasured;
	  
	  int sw,sh;
	  
	  public LiveCameraPreview(Activity context, Camera camera) {
		  super(context);
		  this.camera = camera;
		  this.context=context;
		  ismeasured=true;
		  Camera.Parameters parmeter=camera.getParameters();
		  parmeter.setPreviewSize(640, 480);
		  // Read back from the same Parameters object after the request; the camera only receives
		  // it when surfaceChanged calls setParameters.
		  mPreviewSize = parmeter.getPreviewSize();
		  super.getHolder().addCallback(this);
		  super.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		  // Starts before any parameters are applied; failures are ignored and surfaceChanged
		  // tries again.
		  try {
			  
			camera.setDisplayOrientation(90);
		    camera.setPreviewDisplay(holder);
		    
		    
		    camera.startPreview();
		  } catch (Exception e) {
		  }
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		  final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		  final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

		  // With 640x480 the ratio is 1.333; a 1080x1920 spec gives height_ratio 1440, so the
		  // first branch widens the view by 480 to 1560x1920.
		  float ratio;
		  if(mPreviewSize.height >= mPreviewSize.width)
		   ratio = (float) mPreviewSize.height / (float) mPreviewSize.width;
		  else
		          ratio = (float) mPreviewSize.width / (float) mPreviewSize.height;
		  
		
		  final int height_ratio=(int) ((float)width*ratio);
		  final int width_ratio=(int) ((float)height*ratio);
		  
		if(height>height_ratio){
			final int diff=height-height_ratio;
			setMeasuredDimension(width+diff, height);
		}else if(width>width_ratio){
	   	  	final int diff=width-width_ratio;
	   	  	setMeasuredDimension(width, height+diff);
	   	  }
		else
		  setMeasuredDimension(width,height_ratio);
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
		/**
		 * There is no once-only flag, so each size or format change reconfigures the camera and
		 * calls startPreview again.
		 */
		@Override
		public void surfaceChanged( SurfaceHolder holder, int format, int w, int h) {
		  // Surface may have changed
 
		  if (super.getHolder().getSurface() == null) {
		    // Preview surface does not exist
		    return;
		  }
		 
 
		  // Now that the size is known, set up the camera parameters and begin
		  // the preview.
		  if (camera == null) 	return;
		  
		  try {
		    Camera.Parameters parameters = camera.getParameters();
		    List<String> supportedFlashModes = parameters.getSupportedFlashModes();
		    if (supportedFlashModes != null) {
		        // The loops only test membership; each mode is set just when the camera lists it,
		        // and otherwise the current setting stays.
		        for (String supportedFlashMode : supportedFlashModes) {
		            if (Camera.Parameters.FLASH_MODE_OFF.equals(supportedFlashMode)) {
		                 parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF) ;   // Turn off flash
		            }
		        }
		    }
		    List<String> supportedFocusModes=parameters.getSupportedFocusModes();
		    if(supportedFocusModes!=null){
		    	for (String supportedFocusMode : supportedFocusModes){
		    		// Continuous-picture focus is used only on API 14 and above; older versions
		    		// leave the focus mode unchanged.
		    		if(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(supportedFocusMode)){
			    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			    			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			    	}
			    	
		    	}
		    	
		    }
		    List<String> supportedSceneModes=parameters.getSupportedSceneModes();
		    if(supportedSceneModes!=null){
		    	for (String supportedSceneMode : supportedSceneModes){
		    		if(Camera.Parameters.SCENE_MODE_AUTO.equals(supportedSceneMode)){
		    			parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
		    		}
		    	}
		    }
		    List<String> supportedWhiteBalance=parameters.getSupportedWhiteBalance();
		    if(supportedWhiteBalance!=null){
		    	for (String supportedWhite : supportedWhiteBalance){
		    		if(Camera.Parameters.WHITE_BALANCE_AUTO.equals(supportedWhite)){
		    			parameters
						.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
		    		}
		    	}
		    }
		    // Resets any exposure offset and tags captured images as rotated 90 degrees, to match
		    // the turned preview.
		    parameters.setExposureCompensation(0);
		    parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
		    parameters.setRotation(90);
		    camera.setParameters(parameters);
		    camera.setDisplayOrientation(90);
		  
		    camera.setPreviewDisplay(super.getHolder());
		   
		    camera.startPreview();
		   
		  } catch (Exception e){
		  }
		}
		
		
		
}
