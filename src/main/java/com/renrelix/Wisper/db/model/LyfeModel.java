/*
 * Represents one owner's group of lyfs in a list: it keeps the lyfs already shown, a queue of lyfs
 * whose media still needs fetching, and a paging cursor for loading more. loadMore asks the server
 * for the next page and passes the reply through AsyncLyfReceived. updateData then queues the
 * returned lyfs still marked "Download" and starts their downloads. Each DownloadTask resolves a
 * file path inside the image or video directory and streams the media there on a background
 * thread. It records "Downloading", "Downloaded" or "Download Fail" in Realm through
 * updateLyfStatus, which also broadcasts completion and toggles the row's progress views.
 */
package com.renrelix.Wisper.db.model;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.koushikdutta.async.http.socketio.Acknowledge;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renrelix.Wisper.asyncTask.AsyncLyfReceived;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.interfaces.Completionlistner;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.holder.Lyfe_Holder;
import com.renrelix.Wisper.utility.GPSTracker;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.LyfData;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LyfeModel implements Comparator<LyfeModel> {

    /**
     * Only compare reads this date, so it must be non-null on every model being sorted.
     */
    public Date lyf_date;

    /**
     * Row views for this owner, set once by the holder overload of startMediaDownloading;
     * updateLyfStatus uses them to show or hide the progress bar and blocking layout.
     */
    public Lyfe_Holder holder;

    public String owner_name, owner_image, time;

    /**
     * Picks the load-more endpoint (LYF_PRIVATE, LYF_PUBLIC or LYF_LOCATION) and is sent with
     * every OnLyfDownloaded broadcast.
     */
    public String LYFE_FOR;
    /**
     * Gates loadMore; each successful server reply overwrites it, so a reply saying no lyfs remain
     * stops further requests.
     */
    public boolean isLyfeAvailable;
    public int like_count = 0;

    /**
     * Paging cursor sent as lyf_id; updateData sets it to the id of the last lyf received.
     */
    public int minimum_lyfe_id = 0;
    /**
     * Running total of lyfs received through updateData, counted whether or not their media was
     * queued; updateLyfStatus compares downloaded_lyfs against it.
     */
    public int downloaded_lyfe_count;

    /**
     * Its type picks the image directory when it is 6 and travels in OnLyfDownloaded broadcasts,
     * so it must be set before any download starts.
     */
    public Item item;

    /**
     * downloaded_lyfs holds lyfs already shown and supplies the owner id for loadMore;
     * download_lyfs is the queue scanned for media still to fetch.
     */
    public ArrayList<Lyf> downloaded_lyfs = new ArrayList<Lyf>();
    public ArrayList<Lyf> download_lyfs = new ArrayList<Lyf>();

    @Override
    public boolean equals(Object o) {
        boolean retVal = false;

        if (o instanceof LyfeModel) {
            LyfeModel lyf = (LyfeModel) o;
            // Equality looks only at owner_name, so two models for the same owner match even with
            // different lyfs; the argument's owner_name must be non-null.
            if (lyf.owner_name.equals(owner_name)) {
                retVal = true;
            }
        }

        return retVal;
    }

    @Override
    public int compare(LyfeModel object1, LyfeModel object2) {

        // Returns -1 when object1's date is strictly before object2's, otherwise 1, so earlier
        // lyfs sort first.
        return (object1.lyf_date.before(object2.lyf_date) ? -1 : 1);
    }

    /**
     * Starts downloading media of every queued lyf that is not downloaded yet or whose download failed.
     */
    public void startMediaDownloading(Context context) {
        try {

            for (int i = 0; i < download_lyfs.size(); i++) {
                // A "Download" entry falls through to the "Download Fail" case, so new and
                // previously failed lyfs both start; entries already Downloading or Downloaded are
                // skipped. A null status throws, and the catch below stops the rest of the scan.
                switch (download_lyfs.get(i).getMediaStatus()) {
                    case "Download":

                    case "Download Fail":
                        StartDwonloading(context, download_lyfs.get(i));
                        break;

                    default:
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts only enough downloads to bring the shown lyfs up to three, looking at the head of the
     * queue.
     */
    public void startMediaDownloading(Context context, Lyfe_Holder holder) {

        // Keeps the first holder given; later calls with another holder do not replace it.
        if (this.holder == null) {
            this.holder = holder;
        }
        try {

            if (downloaded_lyfs.size() < 3) {

                if (download_lyfs.size() > 0) {
                    // Example: with one lyf already shown, size is 2, so only queue entries 0 and
                    // 1 are checked, and each is skipped if it is already Downloading or
                    // Downloaded.
                    int size = 3 - downloaded_lyfs.size();

                    for (int i = 0; i < size; i++) {

                        if (i < download_lyfs.size()) {

                            if (download_lyfs.get(i).getMediaStatus().equals("Download") || download_lyfs.get(i).getMediaStatus().equals("Download Fail")) {
                                StartDwonloading(context, download_lyfs.get(i));
                            }

                        }

                    }

                }


            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * On API 11 and above tasks go to the shared thread pool so several files download in
     * parallel; older versions use execute. The DownloadTask constructor has already marked the
     * lyf Downloading before any rejection is caught here.
     */
    private void StartDwonloading(Context context, Lyf lyf) {
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                new DownloadTask(context, lyf).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new DownloadTask(context, lyf).execute();
            }
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths so ".." segments in the media name cannot place the file outside
     * dir; the added separator stops a sibling such as /data/img2 from matching base /data/img.
     */
    private static boolean isWithinDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public void updateLyfStatus(Context context, Lyf lyf, final String status) {

        // The context must be a HomeActivity; the status is written to its Realm inside a
        // transaction so the change persists.
        Realm realm = ((HomeActivity) context).realm;

        try {
            realm.beginTransaction();
            lyf.setMediaStatus(status);
            realm.commitTransaction();

            // Only a completed download is announced; OnLyfDownloaded listeners receive the owner,
            // lyf id, accessibility, location and item type.
            if (status.equals("Downloaded")) {
                Intent intent = new Intent("OnLyfDownloaded");

                intent.putExtra("LYFE_FOR", LYFE_FOR);
                intent.putExtra("owner_name", owner_name);

                intent.putExtra("Lyf_accessibility", lyf.getLyf_accessibility());
                intent.putExtra("Geolocation", lyf.getGeolocation());

                intent.putExtra("id", lyf.getId());
                intent.putExtra("type", item.type);

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                if (holder != null) {

                    // Progress views stay visible while fewer than three lyfs are shown and not
                    // all received ones are shown: 1 shown of 5 received keeps them visible, while
                    // 3 shown, or 2 of 2, hides them.
                    if (downloaded_lyfs.size() < 3 && downloaded_lyfs.size() != downloaded_lyfe_count) {

                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.disabe_layout.setVisibility(View.VISIBLE);
                    } else {

                        holder.progressBar.setVisibility(View.GONE);
                        holder.disabe_layout.setVisibility(View.GONE);

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the next lyfs of this owner from the server and queues their media for download.
     */
    public void loadMore(Context context) {

        // Nothing is requested once the server has reported that no more lyfs exist.
        if (isLyfeAvailable) {

            WsRequestData requestData = new WsRequestData();
            requestData.setUserID(((SocketBaseActivity) context).user.getId());
            requestData.setLyf_id(minimum_lyfe_id);
            // downloaded_lyfs must hold at least one lyf; its first entry's owner id says whose
            // lyfs to load.
            requestData.setOwner_id(downloaded_lyfs.get(0).getOwner_id() + "");


            GPSTracker gps = ((HomeActivity) context).gps;
            // Without a location fix the request sends distance 0 and 0.0 coordinates instead of
            // the stored distance preference.
            if (gps.canGetLocation()) {
                Double[] cordinates = {gps.getLatitude(), gps.getLongitude()};
                requestData.setLatitude("" + cordinates[0]);
                requestData.setLongitude("" + cordinates[1]);
                requestData.setDistance(AppGlobal.getIntegerPreference(context, "PREF_LYF_DISTANCE") + "");
            } else {
                requestData.setDistance("0");
                requestData.setLatitude("0.0");
                requestData.setLongitude("0.0");
            }


            String URL = "";
            // Any other LYFE_FOR leaves the endpoint name empty.
            switch (LYFE_FOR) {
                case "LYF_PRIVATE":
                    URL = "loadMorePrivateLyfV1";
                    break;

                case "LYF_PUBLIC":
                    URL = "loadMorePublicLyfV1";
                    break;
                case "LYF_LOCATION":
                    URL = "loadMoreNearestLyfV1";
                    break;
                default:
                    break;
            }


            new AsynchObjectRequestWSHandler(context, new WsResponseListener() {

                @Override
                public void onDelieverResponse(final String serviceTpe, Exception e, Object result) {

                    // Failed calls and results that are not a ResponseObject are ignored, leaving
                    // isLyfeAvailable unchanged.
                    if (e == null && result instanceof ResponseObject) {
                        final ResponseObject responseObject = (ResponseObject) result;

                        isLyfeAvailable = responseObject.isLyfeAvailable();
                        // Status "1" means lyfs arrived: they go through AsyncLyfReceived and,
                        // when it completes, updateData queues their media; the two branches
                        // differ only in the executor used.
                        if (responseObject.getStatus().equalsIgnoreCase("1")) {
                            if (Build.VERSION.SDK_INT >= 11) {
                                new AsyncLyfReceived(context, responseObject.getData().getLyfs(), serviceTpe, false, new Completionlistner() {

                                    @Override
                                    public void onComplete(Context context1) {
                                        updateData(context1, responseObject.getData().getLyfs());

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new AsyncLyfReceived(context, responseObject.getData().getLyfs(), serviceTpe, false, new Completionlistner() {

                                    @Override
                                    public void onComplete(Context context1) {
                                        updateData(context1, responseObject.getData().getLyfs());

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                }).execute();
                            }
                        } else {
                            // Any other status tells the row for this owner to update, with id -1.
                            Intent intent = new Intent("OnCellUpdate");
                            intent.putExtra("owner_name", owner_name);
                            intent.putExtra("id", -1);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }
            }).userRequestWithObject(requestData, URL);
        }
    }

    /**
     * Adds the received lyfs that still need their media to the download list and starts downloading.
     */
    public void updateData(Context context, ArrayList<LyfData> lyfDatas) {

        int size = lyfDatas.size();

        if (size > 0) {
            for (int i = 0; i < size; i++) {

                // Each received id is looked up in the activity's Realm; only stored lyfs still
                // marked "Download" are queued.
                Lyf lyf = ((HomeActivity) context).realm.where(Lyf.class).equalTo("id", Integer.valueOf(lyfDatas.get(i).id)).findFirst();
                if (lyf != null && lyf.getMediaStatus().equals("Download")) {

                    download_lyfs.add(lyf);
                }

            }

            // Every received lyf is counted, including those not queued, so the progress check in
            // updateLyfStatus sees the full total.
            downloaded_lyfe_count += size;

            // The last received id becomes the next cursor; receiving ids 40, 38, 35 sets it to
            // 35, so paging follows the server's ordering.
            minimum_lyfe_id = lyfDatas.get(size - 1).id;

            // Starts every queued download in Download or Download Fail, without the three-lyf
            // limit of the holder overload.
            startMediaDownloading(context);
        }


    }

    public void deactiveLyf(Context context, Lyf lyf) {
        try {

            // Only while the socket is connected: a local deactiveLyf broadcast goes out first,
            // then the lyf id and owner id are emitted; the acknowledgement is ignored, and
            // nothing happens at all when disconnected.
            if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lyfID", lyf.getId());
                jsonObject.put("owner_id", lyf.getOwner_id());

                Intent intent = new Intent("deactiveLyf");
                intent.putExtra("uniqueId", lyf.getUniqueId());
                intent.putExtra("Owner_name", lyf.getOwner_name());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                AppConstants.socketIOClient.emit("deactiveLyf", new JSONArray().put(0, jsonObject), new Acknowledge() {

                    @Override
                    public void acknowledge(JSONArray argument) {

                    }
                });
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one lyf's media to local storage, recording each stage in Realm from the
     * constructor through onPostExecute.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        String LOG_TAG = "DownloadTask";
        URL url;
        String str_path = "";
        Context context;
        Lyf lyf;
        Boolean isComplete = false;

        public DownloadTask(Context context, Lyf lyf) {
            this.context = context;
            // Runs on the caller's thread, so the lyf is marked Downloading before the task is
            // queued.
            updateLyfStatus(context, lyf, "Downloading");
            this.lyf = lyf;

            try {
                // Image directory for lyf type 1 or item type 6, video directory for types 3 and
                // 7. Any other type, or a media name resolving outside the directory, leaves url
                // null and str_path empty, and doInBackground then returns false.
                if (lyf.getLyf_type() == 1 || item.type == 6) {

                    File dir = AppGlobal.getWisperAppImageDirectory();
                    String path = dir.getAbsolutePath() + "/" + lyf.getMedia_name();
                    if (isWithinDirectory(dir, new File(path))) {
                        url = new URL(WSConstants.WS_ROOT + "upload/Image/" + lyf.getMedia_name());
                        str_path = path;
                    }


                } else if (lyf.getLyf_type() == 3 || lyf.getLyf_type() == 7) {
                    File dir = AppGlobal.getWisperAppVedioDirectory();
                    String path = dir.getAbsolutePath() + "/" + lyf.getMedia_name();
                    if (isWithinDirectory(dir, new File(path))) {
                        url = new URL(WSConstants.WS_ROOT + "upload/Video/" + lyf.getMedia_name());

                        str_path = path;
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... f_url) {

            String result = "false";
            try {
                File file = new File(str_path);
                // A file already present is reused without a request and counts as complete.
                if (!file.exists()) {
                    // The length comes from this connection, while the bytes are read through a
                    // separate openStream call.
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    int lenghtOfFile = conection.getContentLength();

                    InputStream input = new BufferedInputStream(url.openStream(), 1024);

                    FileOutputStream output = new FileOutputStream(str_path);

                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (lenghtOfFile > 0) {
                            // Percent of the known length; 512 of 2048 bytes publishes 25.
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    // With no length from the server no progress is published, so completion is
                    // set once the stream ends.
                    if (lenghtOfFile < 0) {
                        isComplete = true;
                    }

                } else {

                    isComplete = true;
                }
                result = "true";

            } catch (FileNotFoundException e) {

                // A missing remote file or unwritable local path returns false without a stack
                // trace.
                result = "false";

            } catch (Exception e) {

                e.printStackTrace();

                result = "false";

            }
            return result;

        }

        @Override
        protected void onProgressUpdate(String... values) {

            try {

                int progress = Integer.parseInt(values[0]);

                // With a known length only a stream reaching exactly 100 percent counts as
                // complete; a shorter stream leaves isComplete false and onPostExecute records a
                // failure.
                if (progress == 100) {

                    isComplete = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Success needs both a true result and completion; the file is passed to the
            // activity's imageLoader before being marked Downloaded. Any other outcome becomes
            // Download Fail, which startMediaDownloading picks up again.
            if (result.equals("true") && isComplete) {
                ((SocketBaseActivity) context).imageLoader.loadImage(ImageDownloader.Scheme.FILE.wrap(str_path), new SimpleImageLoadingListener());
                updateLyfStatus(context, lyf, "Downloaded");
            } else {
                updateLyfStatus(context, lyf, "Download Fail");
            }
        }

    }

    /**
     * Carries the item type read by DownloadTask and updateLyfStatus; it is fixed at construction.
     */
    public class Item {

        public static final int SECTION_RECENT = 0;
        public static final int SECTION_ALL = 1;
        public final int type;

        public Item(int type) {
            this.type = type;
        }
    }

}
