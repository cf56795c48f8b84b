// Stand-in for the live streaming SDK: the camera a published stream takes its video from.
package com.veldano.streaming.source;

import android.hardware.Camera;

/**
 * Only stores its camera, size, orientation and bitrate; only the size is read back.
 */
public class R5Camera {
    private Camera camera;
    private final int width;
    private final int height;
    private int orientation;
    private int bitrate;

    public R5Camera(Camera camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
