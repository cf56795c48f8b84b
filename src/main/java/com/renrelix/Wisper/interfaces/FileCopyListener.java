/*
 * Completion callback that reports success as a string. UploadFileHelper passes "true" or "false".
 */
package com.renrelix.Wisper.interfaces;

public interface FileCopyListener {
    void onComplete(String isSuccess);
}
