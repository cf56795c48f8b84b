/*
 * Copies a file from one path to another on a worker thread and hands a status string to a
 * FileCopyListener on the main thread. The result is "true" after a full copy, "file not exist"
 * when the source is missing, or the exception's message on failure.
 */
package com.renrelix.Wisper.asyncTask;

import android.os.AsyncTask;

import com.renrelix.Wisper.interfaces.FileCopyListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AsyncSaveVideoInDir extends AsyncTask<Void, Integer, String> {
    private final String LOG_TAG = "AsyncSaveVideoInDir";
    String Input_Url, Output_Url;
    FileCopyListener convertListener;

    public AsyncSaveVideoInDir(String input_Url, String output_Url, FileCopyListener convertListener) {
        Input_Url = input_Url;
        Output_Url = output_Url;
        this.convertListener = convertListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        // Holds whichever status string the listener will receive.
        String Result = "";
        try {
            File file1 = new File(Input_Url);
            if (file1.exists()) {
                // Both streams are closed by the try-with-resources when the block ends, even if a
                // read or write throws.
                try (InputStream in = new FileInputStream(file1);
                     OutputStream out = new FileOutputStream(Output_Url)) {

                // Transfer bytes from in to out
                byte[] buf = new byte[2048];
                int len;
                // read returns -1 only at end of file; writing just len bytes keeps a short final
                // read from copying stale buffer contents.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                in.close();
                }
                Result = "true";
            } else {
                Result = "file not exist";
            }
        } catch (Exception e) {
            // getMessage can be null, in which case the listener receives null.
            Result = e.getMessage();
        }
        return Result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread, so the listener may touch views.
        convertListener.onComplete(result);
    }
}
