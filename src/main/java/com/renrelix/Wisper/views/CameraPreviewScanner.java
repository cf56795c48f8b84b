package com.renrelix.Wisper.views;

import android.content.Context;
import android.hardware.Camera;

/**
 * Camera preview used by the chat and lyf cameras; the same surface as CameraPreviewScannerChat.
 */
public class CameraPreviewScanner extends CameraPreviewScannerChat {

    public CameraPreviewScanner(Context context, Camera camera) {
	super(context, camera);
    }
}
