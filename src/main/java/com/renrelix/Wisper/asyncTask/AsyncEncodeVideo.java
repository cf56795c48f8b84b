/*
 * Stores a completion listener, a video path and an overlay path for a background task. The task's
 * doInBackground returns "true" straight away without reading them. Its pre- and post-execute
 * steps only call through to AsyncTask.
 */
package com.renrelix.Wisper.asyncTask;

import android.os.AsyncTask;

import com.renrelix.Wisper.interfaces.Completionlistner;

import java.util.HashMap;

public class AsyncEncodeVideo extends AsyncTask<Void, Integer, String> {
    private final String LOG_TAG = "AsyncEncodeVideo";
    Completionlistner completionlistner;
    String overlay_path;
    String video_path;
    HashMap<String, String> hashMap = new HashMap<>();

    public AsyncEncodeVideo(Completionlistner completionlistner, String video_path, String overlay_path) {
        this.completionlistner = completionlistner;
        this.video_path = video_path;
        this.overlay_path = overlay_path;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {
        return "true";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

    }
}
