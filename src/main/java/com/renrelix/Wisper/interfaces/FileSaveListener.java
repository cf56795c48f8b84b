package com.renrelix.Wisper.interfaces;

import android.graphics.Bitmap;

/**
 * Listener is used for sending back data to activity
 */
public interface FileSaveListener {
    /**
     * Receives the bitmap produced by the save operation.
     */
    void onComplete(Bitmap result);
}
