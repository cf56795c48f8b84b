/*
 * Wraps a Sticker with its list row, download progress and a background task that installs the
 * sticker pack. DownloadSticker fetches the pack zip and its cover image into the sticker
 * directory, unzips the pack and deletes the zip. It stores status 4 through StickerDBM, or 1 on
 * failure, then broadcasts StickerDownloaded, redraws the row with RefreshCell and tells the
 * socket server. A server acknowledgement with status 1 raises the stored status to 5. Each
 * finished task removes itself from AppConstants.downloadingsticker.
 */
package com.renrelix.Wisper.db.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.WisperApplication;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.realm.Sticker;
import com.renrelix.Wisper.realm.StickerDBM;
import com.renrelix.Wisper.ui.adapter.StickersListAdapter;
import com.renrelix.Wisper.utility.UnzipUtil;

import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerData implements Comparator<StickerData>, Serializable {

    private static final long serialVersionUID = 1L;

    public boolean isNew = false;
    /**
     * Row currently showing this sticker; DownloadSticker replaces it and RefreshCell draws into
     * it, so it must be set before RefreshCell runs.
     */
    public StickersListAdapter.ViewHolder holder;

    public DownloadSticker downloadSticker;

    public Sticker sticker;

    /**
     * progres keeps the last published percentage so an in-progress row (status 3) can be redrawn
     * with it; stickerId is copied from the sticker when a download starts.
     */
    public int progres = 0, stickerId;

    public StickerData(Sticker sticker, boolean isNew) {
        this.sticker = sticker;
        this.isNew = isNew;
    }

    public StickerData(Sticker sticker) {
        this.sticker = sticker;
    }

    /**
     * Compares canonical paths with a trailing separator, so a sticker name containing ".." or a
     * sibling prefix cannot resolve outside the sticker directory.
     */
    private static boolean isWithinDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public void updatestatus(Context context, int stickerId, int status) {

        // Each call opens its own Realm and closes it in finally, so updates made from the socket
        // acknowledgement also get a fresh instance.
        final Realm realm = AppGlobal.getWisperDB(context);
        try {
            StickerDBM stickerDBM = new StickerDBM(realm);
            stickerDBM.updateStatus(stickerId, status);
        } finally {
            realm.close();
        }


    }

    /**
     * context is not read. Status 0 falls through to 1 and shows a clickable download button; 3
     * shows the stored progress with a grey, unclickable button; 2, 4 and 5 show the downloaded
     * button; other codes leave the row unchanged.
     */
    public void RefreshCell(final Context context, int status) {
        switch (status) {

            case 0:

            case 1:
                holder.progressbar_stickers.setProgress(0);
                holder.img_download.setClickable(true);
                holder.img_download.setImageResource(R.drawable.btn_download_selector);

                break;

            case 3:
                holder.img_download.setClickable(false);
                holder.progressbar_stickers.setProgress(progres);
                holder.img_download.setImageResource(R.drawable.img_download_gray);
                break;

            case 2:
            case 4:
            case 5:
                holder.progressbar_stickers.setProgress(0);
                holder.img_download.setClickable(false);
                holder.img_download.setImageResource(R.drawable.btn_downloaded_selector);
                break;

            default:
                break;
        }
    }

    public class DownloadSticker extends AsyncTask<String, String, String> {
        String LOG_TAG = "DownloadTask";
        String str_path, location;
        /**
         * Set when progress reaches 100, when the server sends no length, or when the zip is
         * already present; onPostExecute installs the pack only when it is true.
         */
        Boolean isComplete = false;

        String stickerName, stickerPriview;
        Context context;

        public DownloadSticker(StickersListAdapter.ViewHolder holder, Sticker sticker, Context context) {
            // Runs on the calling thread: it binds the row, draws the in-progress state at once,
            // and writes stickerId into the enclosing StickerData rather than the task.
            StickerData.this.holder = holder;

            try {
                RefreshCell(context, 3);

            } catch (Exception e) {
                e.printStackTrace();
            }

            StickerData.this.stickerId = sticker.getStickerId();
            this.stickerName = sticker.getName();
            this.stickerPriview = sticker.getPreviewImage();

            this.context = context;
        }

        public void updateholder(StickersListAdapter.ViewHolder holder) {

            // Lets a recycled list row take over, so later progress and the final redraw go to the
            // new holder.
            StickerData.this.holder = holder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... f_url) {
            String result;

            try {
                String local_path = AppGlobal.getStickerDir(context).getAbsolutePath();
                File file = new File(local_path + "/" + stickerName);
                // Both the sticker folder and the zip path are checked against the sticker
                // directory before anything is created or written.
                if (!isWithinDirectory(new File(local_path), file)) {
                    throw new IOException("Invalid sticker name: " + stickerName);
                }
                if (!file.exists()) {
                    // This folder named after the sticker receives the cover image, while the pack
                    // is unzipped into the sticker directory itself.
                    file.mkdir();
                }

                String preWiew_packageUrl = WSConstants.WS_ROOT + stickerPriview;

                String packageUrl = WSConstants.WS_ROOT + "upload/Sticker/" + stickerName + ".zip";

                // Spaces are encoded as %20 so a name such as "Happy Cats" still forms a valid
                // URL.
                URL url = new URL(packageUrl.replaceAll(" ", "%20"));

                location = String.format("%s/", local_path);

                str_path = String.format("%s/%s.zip", local_path, stickerName);

                File file1 = new File(str_path);
                if (!isWithinDirectory(new File(local_path), file1)) {
                    throw new IOException("Invalid sticker name: " + stickerName);
                }

                // An existing zip skips both downloads and counts as complete; otherwise the zip
                // is streamed in 1 KB chunks, then the cover is saved as name_cover.png in the
                // sticker folder.
                if (!file1.exists()) {
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // getting file length
                    int lenghtOfFile = conection.getContentLength();

                    InputStream input = new BufferedInputStream(url.openStream(), 1024);

                    OutputStream output = new FileOutputStream(str_path);

                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0) {
                            // For example 300 of 1200 bytes publishes 25; only a value of exactly
                            // 100 marks completion.
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();
                    // With no length no progress was published, so completion is set once the
                    // stream ends.
                    if (lenghtOfFile < 0) {
                        isComplete = true;
                    }

                    // The cover is fetched without progress updates; a failure here still reaches
                    // the catch, which deletes the zip just written.
                    URL url1 = new URL(preWiew_packageUrl.replaceAll(" ", "%20"));

                    URLConnection conection1 = url1.openConnection();
                    conection1.connect();
                    InputStream input1 = new BufferedInputStream(url1.openStream(), 1024);

                    OutputStream output1 = new FileOutputStream(String.format("%s/%s", file.getAbsolutePath(), stickerName + "_cover.png"));

                    byte data1[] = new byte[1024];

                    int count1;

                    while ((count1 = input1.read(data1)) != -1) {
                        // writing data to file
                        output1.write(data1, 0, count1);
                    }

                    output1.flush();
                    output1.close();
                    input1.close();

                } else {

                    isComplete = true;
                }
                result = "true";

            } catch (Exception e) {

                e.printStackTrace();
                // str_path stays null if the failure came before it was built; otherwise the
                // partial or complete zip is removed so the next attempt downloads it again.
                if (str_path != null) {
                    new File(str_path).delete();
                }
                result = "false";
            }
            return result;

        }

        @Override
        protected void onProgressUpdate(final String... values) {

            try {
                // The cast below needs an Activity context.
                final int progress = Integer.parseInt(values[0]);

                if (progress == 100) {

                    isComplete = true;
                }


                ((Activity) this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The value is kept in progres so a redrawn row can show it; errors
                            // from a missing holder are swallowed.
                            progres = Integer.parseInt(values[0]);
                            holder.progressbar_stickers.setProgress(progres);

                        } catch (Exception ex) {

                        }
                    }
                });

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(String result) {


            // Both a true result and a completed transfer are needed before unzipping.
            if (result.equals("true") && isComplete) {
                try {
                    UnzipUtil unzipUtil = new UnzipUtil(str_path, location);
                    unzipUtil.unzip();

                    File file = new File(str_path);
                    file.delete();

                    // Status 4 is stored before the server is told; SendStickerNotification may
                    // raise it to 5.
                    updatestatus(context, stickerId, 4);

                    AppConstants.downloadingsticker.remove(this);

                    // Built from the sticker's name, matching the cover file written in
                    // doInBackground.
                    String stickerPreviewPath = String.format("%s/%s/%s", AppGlobal.getStickerDir(context).getAbsolutePath(), sticker.getName(), sticker.getName() + "_cover.png");

                    Intent intent = new Intent("StickerDownloaded");
                    intent.putExtra("path", stickerPreviewPath);
                    intent.putExtra("stickerId", stickerId);
                    LocalBroadcastManager.getInstance(WisperApplication.getContext()).sendBroadcast(intent);

                    if (holder != null) {
                        RefreshCell(context, 2);
                    }
                    SendStickerNotification();
                } catch (Exception e) {
                    e.printStackTrace();

                    // If unzipping fails, the zip and the files inside the sticker folder are
                    // deleted; File.delete removes a directory only when it is empty, so the
                    // sticker directory goes only if nothing else is left in it.
                    File file = new File(str_path);
                    file.delete();

                    File file1 = new File(location + "/" + stickerName);
                    if (file1.isDirectory()) {
                        String[] children = file1.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(file1, children[i]).delete();
                        }
                    }

                    file = new File(location);
                    file.delete();

                    AppConstants.downloadingsticker.remove(this);
                    updatestatus(context, stickerId, 1);
                    if (holder != null) {
                        RefreshCell(context, 1);
                    }

                }

            } else {
                // Failed or incomplete transfers return the sticker to status 1, so the row shows
                // the download button again.
                AppConstants.downloadingsticker.remove(this);
                updatestatus(context, stickerId, 1);
                if (holder != null) {
                    RefreshCell(context, 1);
                }
            }
        }

        public void SendStickerNotification() {

            // With a connected socket the sticker id is emitted, and the acknowledgement stores 5
            // for status 1 or 4 otherwise; a null acknowledgement leaves the stored status as it
            // is. Without a connection status 4 is written again.
            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                try {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("stickerId", sticker.getStickerId());

                    AppConstants.socketIOClient.emit("STICKER_DOWNLOADED", new JSONArray().put(0, jsonObject), new Acknowledge() {

                        @Override
                        public void acknowledge(JSONArray arguments) {
                            if (arguments != null) {
                                try {
                                    if (arguments.getJSONObject(0).getInt("status") == 1) {

                                        updatestatus(context, stickerId, 5);
                                    } else {
                                        updatestatus(context, stickerId, 4);
                                    }
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {

                updatestatus(context, stickerId, 4);
            }


        }

    }

    @Override
    public int compare(StickerData object1, StickerData object2) {

        // Orders by total download count, ascending; equal counts compare as 0.
        return Integer.compare(object1.sticker.getTotalDownload(), object2.sticker.getTotalDownload());
    }
}
