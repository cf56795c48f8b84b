/*
 * Callback for video encoding: on success it gets the source file and the compressed file, and
 * onFailed takes no arguments.
 */
package com.renrelix.Wisper.interfaces;

import java.io.File;

public interface VideoEncodeCompletionListener
{
    void onComplete(File file, File compressedFile);
    void onFailed();
}
