/*
 * Models one inbox list row and drives the publishing of the media post attached to it.
 * EncodeFileForUpload re-encodes a captured video with FFmpeg and then starts UploadFileToServer,
 * which posts the media and a blurred thumbnail as multipart data. A post whose friends_id is "0"
 * is then announced over the socket as SEND_LYF_V3. Any other post goes through the SendLyfeToChat
 * service, is saved as a sent chat per friend and is emitted as Share_lyfe. Each step records its
 * progress in lyfData.mediaStatus, saves it through updateLyfStatus and updates the cell in
 * holder, so both fields must be set first.
 */
package com.renrelix.Wisper.db.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.TimeoutCallback;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.helper.ChatHelper;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.InboxAdapter1;
import com.renrelix.Wisper.utility.CustomMultiPartEntity;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsAsynctasks.AsynchObjectRequestWSHandler;
import com.renrelix.Wisper.wsmodel.LyfData;
import com.renrelix.Wisper.wsmodel.LyfUploadResponse;
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows act as their own Comparator, so any instance can be passed to a sort. Ordering uses
 * lastSeen_date, while equality uses the contact's wisper id.
 */
public class InboxData implements Comparator<InboxData> {

    /**
     * Contact behind a user row. equals compares rows by its wisper id, but only when both rows
     * have a contact and both are TYPE_USER.
     */
    public Contact contct;
    public String senderWisperId;
    public String lastSeen;
    /**
     * Sort key used by compare. A null here makes this row compare as equal to any other row.
     */
    public Date lastSeen_date;
    /**
     * Row kind, taken from the InboxItem constants. equals reads it on both rows whenever both
     * contacts are set.
     */
    public InboxItem inboxItem;
    public String wisperContactid;
    /**
     * View holder of the list cell that shows this row. The UploadFileToServer constructor,
     * EncodeFileForUpload and refreshStatusforCell all write to its views directly, so it must
     * point at the bound cell before any of them runs.
     */
    public InboxAdapter1.ViewHolder holder;

    /**
     * The media post this row uploads. Its mediaStatus string is the state that every upload step
     * sets, and its uniqueId and media_name are the keys used to find the stored Lyf.
     */
    public LyfData lyfData;
    public String imagename = "";
    public int numberOfUnreadMessage;
    public String userId;

    public boolean istyping = false;

    public boolean isLyfeAvailable = false;

    /**
     * Returns true only for two TYPE_USER rows whose contacts are both set and whose getWisper_id
     * values match under ==. Every other pair is unequal, including a row with no contact compared
     * with itself.
     */
    public @Override
    boolean equals(Object other) {

        boolean retVal = false;

        if (other instanceof InboxData) {

            InboxData ptr = (InboxData) other;

            // Both contacts must be non-null before inboxItem is read on either row. A row that is
            // not a user row never equals anything.
            if (contct != null && ptr.contct != null && this.inboxItem.type == com.renrelix.Wisper.db.model.InboxData.InboxItem.TYPE_USER && ptr.inboxItem.type == com.renrelix.Wisper.db.model.InboxData.InboxItem.TYPE_USER) {

                if (ptr.contct.getWisper_id() == this.contct.getWisper_id()) {

                    retVal = true;

                } else {
                    retVal = false;

                }

            }

        }

        return retVal;
    }

    /**
     * Orders rows by lastSeen_date ascending, so the earlier date sorts first. If either date is
     * null it returns 0 and treats the pair as equal.
     */
    @Override
    public int compare(InboxData lhs, InboxData rhs) {

        if (lhs.lastSeen_date != null && rhs.lastSeen_date != null) {

            return lhs.lastSeen_date.compareTo(rhs.lastSeen_date);
        } else {
            return 0;
        }

    }

    /**
     * Copies only lyfData.mediaStatus into the stored Lyf whose uniqueId matches, inside one
     * transaction. The Realm is opened and closed here, so each calling thread gets its own
     * instance. If no row matches, findFirst yields null, the setter throws and the catch cancels
     * the transaction; the new status then lives in memory only.
     */
    public void updateLyfStatus(Context context) {
        final Realm realm = AppGlobal.getWisperDB(context);
        try {
            realm.beginTransaction();
            Lyf lyf = realm.where(Lyf.class).equalTo("uniqueId", lyfData.uniqueId).findFirst();
            lyf.setMediaStatus(lyfData.mediaStatus);
            realm.commitTransaction();

        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        } finally {
            realm.close();
        }
    }


    /**
     * Holds the row kind as one of the int constants below: TYPE_UPLOADING is 0 and the others run
     * from 1 to 13. Because they are compile-time constants, this non-static inner class may
     * declare them.
     */
    public class InboxItem {
        public int type;
        public static final int TYPE_NEAREST_LYF = 1;
        public static final int TYPE_FORWARDED_LYFE = 2;
        public static final int TYPE_USER = 3;
        public static final int TYPE_LIVE_LYFE_FRIENDS = 4;
        public static final int TYPE_LIVE_LYFE_PUBLIC = 5;
        public static final int TYPE_REQUEST = 6;
        public static final int TYPE_BLANK = 7;
        public static final int TYPE_UPLOADING = 0;
        public static final int TYPE_LIVE_LYFE_ADMIN = 8;
        public static final int TYPE_REQUEST_ACCEPT = 9;
        public static final int TYPE_LYFE_LIKE_SINGLE = 10;
        public static final int TYPE_LYFE_LIKE_GROUPED = 11;
        public static final int TYPE_LYFE_COMMENT_SINGLE = 12;
        public static final int TYPE_LYFE_COMMENT_GROUPED = 13;


        public InboxItem(int type) {
            this.type = type;
        }
    }

    /**
     * Uploads lyfData's media file plus a thumbnail, then in onPostExecute picks either the socket
     * announcement (sendMediaNotification) or the chat share (sendLyfeTochat).
     * refreshStatusforCell also creates an instance just to call sendMediaNotification, without
     * executing it.
     */
    public class UploadFileToServer extends AsyncTask<String, Integer, String> {
        String TAG = "UploadFileToServer";
        /**
         * Full multipart length in bytes. It is set just before the request is sent, so the
         * progress listener can turn transferred bytes into a percentage.
         */
        long totalSize = 0;
        public Context context;

        /**
         * Runs on the creating thread, not in the background. It blanks the thumbnail, shows the
         * uploading text and saves mediaStatus "Uploading" before the task starts, so it must be
         * called where views may be touched.
         */
        public UploadFileToServer(Context context) {
            this.context = context;
            holder.img_status_back.setImageDrawable(null);
            holder.img_status_back.setBackgroundColor(context.getResources().getColor(R.color.col_lyf_status));
            lyfData.mediaStatus = "Uploading";
            holder.tv_message.setText(R.string.uploading);
            updateLyfStatus(context);
        }

        @Override
        protected String doInBackground(String... params) {

            // A task cancelled before it runs skips the upload. A cancelled AsyncTask delivers its
            // result to onCancelled rather than onPostExecute, so no status is written.
            if (isCancelled()) {
                return "";
            }
            return uploadFile();
        }

        /**
         * Never throws. On HTTP 200 it returns the body; on any other status or exception it
         * returns plain error text. onPostExecute then fails to parse that text as JSON, and its
         * catch saves "Upload Fail", which the row's next refresh uploads again.
         */
        private String uploadFile() {
            String responseString;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(WSConstants.SERVER_URL + "UploadLyf");

            try {
                CustomMultiPartEntity entity = new CustomMultiPartEntity(
                        new CustomMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                if (!isCancelled()) {
                                    // Percentage of the body sent so far. For example, 512000 of
                                    // 2048000 bytes gives 0.25 * 100 = 25; the float division
                                    // keeps the ratio from truncating to 0.
                                    int p = (int) (((float) num / (float) totalSize) * 100);
                                    publishProgress(p);
                                }
                            }
                        });

                String file_path = null;
                String thfile_path = null;
                // Type 1 reads its file from the image directory. Type 3 reads from the video
                // directory and names its thumbnail after media_name with "mp4" replaced by "png".
                // For any other type both paths stay null, new File throws, and the exception text
                // becomes the result.
                switch (lyfData.lyf_type) {

                    case 1:

                        file_path = AppGlobal.getWisperAppImageDirectory() + "/" + lyfData.media_name;
                        // getFileThumb returns null when it cannot build the thumbnail.
                        // getAbsolutePath then throws, and the catch below returns that
                        // exception's text.
                        thfile_path = getFileThumb(file_path, lyfData.media_name, 0).getAbsolutePath();
                        break;
                    case 3:
                        file_path = AppGlobal.getWisperAppVedioDirectory() + "/" + lyfData.media_name;
                        thfile_path = getFileThumb(file_path, lyfData.media_name.replace("mp4", "png"), 1).getAbsolutePath();
                        break;
                }


                File sourceFile = new File(file_path);
                File thumb_file = new File(thfile_path);

                // Adding file data to http body
                entity.addPart(WSConstants.PARAM_USERID,
                        new StringBody("" + lyfData.owner_id));

                // The blurred thumbnail is sent as its own part alongside the full media, so the
                // server receives both files in one request.
                entity.addPart(WSConstants.PARAM_THUMBDATA, new FileBody(thumb_file, "image/*"));


                entity.addPart(WSConstants.PARAM_MEDIANAME,
                        new StringBody(lyfData.media_name));

                // The media type part and the media file are added only for types 1 and 3. The
                // type string mirrors lyf_type, and each file gets the MIME type of its kind.
                if (lyfData.lyf_type == 1) {
                    entity.addPart(WSConstants.PARAM_MEDIATYPE,
                            new StringBody("1"));

                    entity.addPart(WSConstants.PARAM_MEDIADATA, new FileBody(sourceFile, "image/*"));
                } else if (lyfData.lyf_type == 3) {
                    entity.addPart(WSConstants.PARAM_MEDIATYPE,
                            new StringBody("3"));

                    entity.addPart(WSConstants.PARAM_MEDIADATA, new FileBody(sourceFile, "video/*"));
                }
                httppost.setEntity(entity);

                // Measured after every part has been added and before execute, because the
                // progress listener divides by it during the transfer. Read any earlier, it would
                // still be 0.
                totalSize = entity.getContentLength();
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (Exception e) {
                responseString = e.toString();
            } finally {
                // The connection manager is shut down in finally on every path, and each task
                // builds a fresh client.
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;

        }

        /**
         * Builds the blurred strip shown behind the row. Type 0 decodes the image at half width
         * and height (inSampleSize 2); any other type grabs the video frame at 100 microseconds,
         * if the file exists. It then crops a centered region as wide as the shorter side and half
         * as tall, blurs it with radius 5 and saves it as "th_" plus fileName in the image
         * directory. The image is shown on the UI thread and the file is returned. Any failure,
         * including a missing video that leaves the bitmap null, is printed and null is returned.
         */
        private File getFileThumb(String file_path, String fileName, int type) {
            try {
                Bitmap dstBmp = null;
                Bitmap preview_bitmap = null;
                if (type == 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    preview_bitmap = BitmapFactory.decodeFile(file_path, options);
                } else {
                    if (new File(file_path).exists()) {

                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(context, Uri.fromFile(new File(file_path)));
                            preview_bitmap = retriever.getFrameAtTime(100);
                        } finally {
                            retriever.release();
                        }
                    }
                }

                int x, y;
                // Landscape 1920x1080 gives x = 960 - 540 = 420, y = 0 and a crop 1080 wide by 540
                // tall. Portrait 1080x1920 gives x = 0, y = 960 - 540 = 420 and the same 1080 by
                // 540 crop. So the crop is centered sideways for landscape and starts at the
                // centered square's top for portrait.
                if (preview_bitmap.getWidth() >= preview_bitmap.getHeight()) {
                    x = preview_bitmap.getWidth() / 2 - preview_bitmap.getHeight() / 2;
                    y = 0;
                    dstBmp = Bitmap.createBitmap(
                            preview_bitmap,
                            x,
                            y,
                            preview_bitmap.getHeight(),
                            preview_bitmap.getHeight() / 2);
                } else {
                    x = 0;
                    y = preview_bitmap.getHeight() / 2 - preview_bitmap.getWidth() / 2;
                    dstBmp = Bitmap.createBitmap(
                            preview_bitmap,
                            x,
                            y,
                            preview_bitmap.getWidth(),
                            preview_bitmap.getWidth() / 2);
                }

                dstBmp = AppGlobal.fastblur(dstBmp, 5);
                File th_outFile = new File(AppGlobal.getWisperAppImageDirectory(), "th_" + fileName);
                AppGlobal.saveImage(dstBmp, th_outFile);

                ((HomeActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HomeActivity) context).imageLoader_lyf.displayImage(ImageDownloader.Scheme.FILE.wrap(th_outFile.getAbsolutePath()), holder.img_status_back, ((SocketBaseActivity) context).options);

                    }

                });
                return th_outFile;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Percentages above 100 are ignored and leave the bar at its last value.
            if (progress[0] <= 100)
                // Making progress bar visible
                holder.progressbar.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                LyfUploadResponse lyfUploadResponse = ((SocketBaseActivity) context).getMapper().readValue(result, LyfUploadResponse.class);
                if (lyfUploadResponse.getStatus() == 1) {
                    LyfUploadResponse.UploadData data = lyfUploadResponse.getData();
                    if (data != null && data.getMedia_name().length() > 0) {

                        try {
                            if (lyfData.friends_id.equals("0")) {
                                holder.tv_message.setText(R.string.uploaded);
                                lyfData.mediaStatus = "Uploading";
                                // sendMediaNotification sends this server-assigned name, and its
                                // acknowledgement looks up the stored Lyf by it.
                                lyfData.media_name = data.getMedia_name();
                                // With mediaStatus "Uploading", refreshStatusforCell only sets the
                                // text back to uploading and resets the progress drawable; it
                                // starts no other upload.
                                refreshStatusforCell(context);
                                sendMediaNotification();

                            } else {
                                holder.tv_message.setText(R.string.sending);
                                // This status is saved before the web call, so a share whose call
                                // never succeeds stays marked as shared but not posted. The slot
                                // times stay in the preference under uniqueId until the success
                                // path removes them.
                                lyfData.mediaStatus = "UploadedSharedNotPosted";
                                updateLyfStatus(context);
                                sendLyfeTochat();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        lyfData.mediaStatus = "Upload Fail";
                        updateLyfStatus(context);
                        refreshStatusforCell(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                // Unlike the branch for a status other than 1, this path does not retry by itself;
                // it only saves the failure and shows the failed text.
                e.printStackTrace();
                lyfData.mediaStatus = "Upload Fail";
                updateLyfStatus(context);
                holder.tv_message.setText(R.string.uploadfailed);
            }
        }

        //**********this function are used to send Lyfe to the connected chat*******************************
        public void sendLyfeTochat() {
            WsRequestData requestData = new WsRequestData();
            requestData.setFriends_id(lyfData.friends_id);
            requestData.setSlot_times(AppGlobal.getStringPreference(context, lyfData.uniqueId));
            requestData.setSenderId(((SocketBaseActivity) context).user.getId());
            requestData.setLyf_accessibility("" + lyfData.lyf_accessibility);
            requestData.setLyfe_owner_name(((SocketBaseActivity) context).user.getUser_name());
            requestData.setSender_wisperid(((SocketBaseActivity) context).user.getUser_name());
            // lyf_type 3 is sent as a video message, and every other type as an image.
            if (lyfData.lyf_type == 3) {
                requestData.setMsgType(AppConstants.MessageType.MSG_Video);

            } else {
                requestData.setMsgType(AppConstants.MessageType.MSG_Image);

            }
            requestData.setMediaName(lyfData.media_name);
            requestData.setUniqueId(lyfData.uniqueId);


            new AsynchObjectRequestWSHandler(responseListener, context).userRequestWithObject(requestData, "SendLyfeToChat");
        }


        /**
         * Acts only when there is no error, the data is a ResponseObject, the service is
         * SendLyfeToChat and the status is "1". Any other reply leaves mediaStatus at
         * "UploadedSharedNotPosted", with no retry here. On success it marks the post shared,
         * saves a sent chat per friend, broadcasts and emits Share_lyfe.
         */
        WsResponseListener responseListener = new WsResponseListener() {

            @Override
            public void onDelieverResponse(String ServiceType, Exception error, Object data) {
                if (error == null) {
                    ResponseObject responseObject = new ResponseObject();

                    if (data instanceof ResponseObject) {
                        responseObject = (ResponseObject) data;

                        if (ServiceType.equals("SendLyfeToChat")) {
                            // success then Move to Ready for posting mode
                            if (responseObject.getStatus().equalsIgnoreCase("1")) {

                                // One Realm instance serves every saveMediaImage call in the loop
                                // and is closed in finally on both paths.
                                final Realm realm = AppGlobal.getWisperDB(context);
                                try {

                                    lyfData.mediaStatus = "UploadedSharedPosted";
                                    // The slot-times preference is removed once the share
                                    // succeeds, so it is not sent again.
                                    AppGlobal.removePreference(context, lyfData.uniqueId);
                                    updateLyfStatus(context);

                                    //***use to save the LYFE to the chat*********************************
                                    try {

                                        // build the list of receiving friends' wisper ids
                                        List<String> wisper_ids = new ArrayList<>();
                                        // friends_id is a comma list: "12,45" gives ["12","45"],
                                        // and a chat is saved for each. A single id is wrapped in
                                        // a one-item list. Parts are not trimmed, and each is
                                        // later parsed as an int.
                                        if (lyfData.friends_id.contains(",")) {
                                            String arrFrndsWisperIds[] = lyfData.friends_id.split(",");
                                            wisper_ids = Arrays.asList(arrFrndsWisperIds);
                                        } else {
                                            wisper_ids.add(lyfData.friends_id);
                                        }
                                        // All chats from one share get the same timestamp, so
                                        // their expiry times line up.
                                        Date dateIntime = AppGlobal.getCurrentDate();
                                        for (String wisper_id : wisper_ids) {
                                            saveMediaImage(realm, wisper_id, lyfData, dateIntime);
                                        }
                                    } catch (Exception ex) {
                                        // A throw from saveMediaImage outside its own try, such as
                                        // a media_name with no dot, stops the loop for the
                                        // remaining friends. The broadcast and the emit below
                                        // still run.
                                        ex.printStackTrace();
                                    }

                                    JSONObject jsonData = new JSONObject();
                                    jsonData.put("friends_id", lyfData.friends_id);
                                    jsonData.put("lyfe_owner_name", ((SocketBaseActivity) context).user.getUser_name());
                                    // MsgType is 5 for lyf_type 3 and 4 otherwise, the same
                                    // video/image split as in sendLyfeTochat.
                                    if (lyfData.lyf_type == 3) {
                                        jsonData.put("MsgType", 5);
                                    } else {
                                        jsonData.put("MsgType", 4);
                                    }
                                    jsonData.put("SenderId", ((SocketBaseActivity) context).user.getId());
                                    jsonData.put("sender_wisperid", ((SocketBaseActivity) context).user.getUser_name());
                                    jsonData.put("media_name", lyfData.media_name);
                                    jsonData.put("lyf_accessibility", lyfData.lyf_accessibility);
                                    jsonData.put("UniqueID", lyfData.uniqueId);
                                    jsonData.put("MsgID", responseObject.getMsgID());
                                    // The server's message id is kept on lyfData as well as sent
                                    // in the payload.
                                    lyfData.id = responseObject.getMsgID();
                                    JSONArray data_array = new JSONArray();
                                    data_array.put(0, jsonData);

                                    // The broadcast goes out before the emit. The acknowledgement
                                    // is empty, so a failed Share_lyfe is not noticed here.
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Keyfriendsloaded"));

                                    ((SocketBaseActivity) context).getSocketIoClient().emit("Share_lyfe", data_array, new Acknowledge() {
                                        @Override
                                        public void acknowledge(JSONArray arguments) {

                                        }
                                    });

                                } catch (Exception e) {
                                    // A JSON or socket failure is only printed. The stored status
                                    // has already moved to UploadedSharedPosted by this point.
                                    e.printStackTrace();

                                } finally {
                                    realm.close();
                                }

                            }
                        }
                    }
                }
            }
        };

        /**
         * Records one sent image or video chat to wisper_id. It fills a WsRequestData as a
         * non-group message from the current user with delivery status 1, and has ChatHelper save
         * it as the sender's chat. Then, in one transaction, it marks the chat read, displayed and
         * delivered, sets its countdown from the receiver's slot time in ContactDBM and adds a
         * slot-timer entry. The receiver contact id is always "0", and the sender's falls back to
         * "0" when missing.
         */
        private void saveMediaImage(Realm realm, String wisper_id, LyfData lyfUploadData, Date date) {

            String senderContId = (((SocketBaseActivity) context).user.getUser_detail().getContact_id() == null) ? "0" : ((SocketBaseActivity) context).user.getUser_detail().getContact_id();
            String receiverContId = "0";

            WsRequestData pushNotificationData = new WsRequestData();
            // The chat unique id is media_name up to its first dot, so "abc123.mp4" gives
            // "abc123". A name with no dot throws here, before the try.
            String uniqueId = lyfUploadData.media_name.substring(0, lyfUploadData.media_name.indexOf("."));
            pushNotificationData.setUniqueID(uniqueId);
            pushNotificationData.setDeliverStatus(1);
            if (lyfUploadData.lyf_type == 3) {
                pushNotificationData.setMsgType(AppConstants.MessageType.MSG_Video);
            } else {
                pushNotificationData.setMsgType(AppConstants.MessageType.MSG_Image);
            }
            pushNotificationData.setIsGroup("NO");
            pushNotificationData.setCreated_date("" + date);

            String media_name = lyfUploadData.media_name;
            pushNotificationData.setImage(media_name);

            // setSender wisper id in pushNotificationData
            pushNotificationData.setSender_wisperid(((SocketBaseActivity) context).user.getUser_name());

            // setReceiver wisper id in pushNotificationData
            pushNotificationData.setReceiver_wisperid(wisper_id);

            pushNotificationData.setSenderContId(senderContId);
            pushNotificationData.setReceiverContId(receiverContId);

            // setUser id in pushNotificationData
            pushNotificationData.setReceiverID(wisper_id);
            pushNotificationData.setSenderId(((SocketBaseActivity) context).user.getId());
            try {
                ChatHelper chatHelper = new ChatHelper(realm, 0, pushNotificationData);
                Chat chatSender = chatHelper.SaveSenderChat(pushNotificationData.getSenderId());
                realm.beginTransaction();
                chatSender.setIs_read(1);
                ContactDBM contactDBM = new ContactDBM(realm);
                // wisper_id must parse as an int; otherwise Integer.valueOf throws and the catch
                // cancels the transaction.
                chatSender.setCountdown(contactDBM.getSlotTime(Integer.valueOf(wisper_id)));
                // A countdown of 0 leaves no expiry date. Otherwise expiry is the date plus
                // countdown minutes: a countdown of 5 gives date + 300000 ms.
                if (chatSender.getCountdown() != 0) {

                    Date exp_date = new Date(date.getTime() + (chatSender.getCountdown() * 60 * 1000));
                    chatSender.setExpired_date(exp_date);

                }
                chatSender.setDisplayed_date(date);

                // Set media status is always delivered when user
                // successfully upload on server
                chatSender.setMedia_status("Delivered");
                chatSender.setIs_display(1);
                chatSender.setStatus(1);
                // The timer entry's time is the chat date plus 10 ms.
                AppGlobal.AddChatimerSlotChat(realm,
                        chatSender, date.getTime()+10, AppConstants.MsgItem.SLOT_TIMER);
                realm.commitTransaction();
            } catch (Exception e) {
                // Cancels only if a transaction is open, since SaveSenderChat runs before
                // beginTransaction and can fail outside one.
                e.printStackTrace();
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }

        /**
         * Announces a public post over the shared AppConstants.socketIOClient. With no client, or
         * a disconnected one, it saves "UploadedNotDelievered", which refreshStatusforCell resends
         * once the socket is connected. With is_active other than 1 it sends nothing and changes
         * nothing stored.
         */
        public void sendMediaNotification() {

            if (AppConstants.socketIOClient == null) {
                lyfData.mediaStatus = "UploadedNotDelievered";
                updateLyfStatus(context);
            } else if (!AppConstants.socketIOClient.isConnected()) {
                lyfData.mediaStatus = "UploadedNotDelievered";
                updateLyfStatus(context);

            } else {
                if (lyfData.is_active == 1) {
                    // Set in memory only. The stored status changes later, in the acknowledgement
                    // or the timeout.
                    lyfData.mediaStatus = "Uploading";
                    String jsonString = null;
                    WsRequestData requestData = new WsRequestData();
                    requestData.setId(lyfData.id + "");
                    requestData.setLyf_type(lyfData.lyf_type + "");
                    requestData.setLyf_line(lyfData.lyf_line + "");
                    requestData.setMediaName(lyfData.media_name);
                    requestData.setOwner_id(lyfData.owner_id + "");
                    requestData.setOwner_name(lyfData.owner_name);
                    requestData.setLike_count(lyfData.like_count + "");
                    requestData.setUniqueId(lyfData.uniqueId);
                    requestData.setLyfAccessibility(lyfData.lyf_accessibility + "");
                    requestData.setLyfLink(lyfData.link);
                    // The status text is sent encoded by the activity's aes_Helper, and the owner
                    // like count needs context to be a HomeActivity.
                    requestData.setStatus_text(((SocketBaseActivity) context).aes_Helper.encode(lyfData.status_text));
                    requestData.setGeo_location(lyfData.geolocation);
                    requestData.setPubilc_image(lyfData.owner_image);
                    requestData.setOwner_like_count(((HomeActivity) context).user.getLikes());

                    // If serialization fails, jsonString stays null and new JSONObject(null)
                    // throws below. The outer catch only prints it, so no status is saved.
                    try {
                        jsonString = ((SocketBaseActivity) context).getMapper()
                                .writeValueAsString(requestData);
                    } catch (JsonProcessingException e1) {
                        e1.printStackTrace();
                    }

                    try {
                        AppConstants.socketIOClient.emit(
                                "SEND_LYF_V3", new JSONArray()
                                        .put(0, new JSONObject(jsonString)),
                                new Acknowledge() {

                                    @Override
                                    public void acknowledge(JSONArray arguments) {
                                        if (arguments != null) {
                                            try {
                                                // A post set inactive (is_active 0) since the send
                                                // ignores the reply. Otherwise the server's first
                                                // object supplies id and created_date, which is used
                                                // for both dates, plus optional status and
                                                // is_active. These values and "Delivered" are
                                                // written to the stored Lyf, found here by
                                                // media_name rather than uniqueId.
                                                if (lyfData.is_active != 0) {
                                                    JSONObject json_lyf_data = arguments
                                                            .getJSONObject(0);
                                                    lyfData.id = json_lyf_data.getInt("id");
                                                    Date date = AppGlobal.convertStringToDate(json_lyf_data.getString("created_date"));
                                                    lyfData.updated_date = date + "";
                                                    lyfData.created_date = date + "";
                                                    if (json_lyf_data.has("status")) {
                                                        lyfData.status = json_lyf_data.getInt("status");
                                                    }
                                                    if (json_lyf_data.has("is_active")) {
                                                        lyfData.is_active = json_lyf_data.getInt("is_active");
                                                    }
                                                    lyfData.mediaStatus = "Delivered";
                                                    // A Realm is opened inside the callback because a
                                                    // Realm instance is confined to the thread that
                                                    // opened it.
                                                    final Realm realm = AppGlobal.getWisperDB(context);
                                                    try {
                                                        realm.beginTransaction();
                                                        Lyf lyf = realm.where(Lyf.class).equalTo("media_name", lyfData.media_name).findFirst();
                                                        lyf.setId(lyfData.id);
                                                        lyf.setCreated_date(date);
                                                        lyf.setUpdated_date(date);
                                                        lyf.setStatus(lyfData.status);
                                                        lyf.setIs_active(lyfData.is_active);
                                                        lyf.setMediaStatus(lyfData.mediaStatus);
                                                        realm.commitTransaction();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        realm.close();
                                                    }
                                                    // The broadcast is sent even when the Realm write
                                                    // above fails.
                                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Keyfriendsloaded"));

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A null argument array counts as not delivered.
                                            lyfData.mediaStatus = "UploadedNotDelievered";
                                            updateLyfStatus(context);
                                        }
                                    }
                                }, lyfData.uniqueId,
                                new TimeoutCallback() {
                                    @Override
                                    public void onTimeOutException(
                                            String UniqueID, Exception exception) {
                                        // Marks the post undelivered only when the timeout reports
                                        // a non-null UniqueID.
                                        if (UniqueID != null) {
                                            lyfData.mediaStatus = "UploadedNotDelievered";
                                            updateLyfStatus(context);
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Prepares a captured video before upload. It marks the row "Compressing", runs FFmpeg
     * asynchronously into media_name in the video directory, and on success starts
     * UploadFileToServer and deletes the inputs. An FFmpeg failure, or a command already running,
     * saves "CompressingFail". Any other exception is only printed and leaves the stored status at
     * "Compressing".
     */
    public void EncodeFileForUpload(final Context context) {
        try {
            holder.img_status_back.setImageDrawable(null);
            holder.img_status_back.setBackgroundColor(context.getResources().getColor(R.color.col_lyf_status));
            holder.tv_message.setText(R.string.compressing);
            lyfData.mediaStatus = "Compressing";
            updateLyfStatus(context);

            File output_file = new File(AppGlobal.getWisperAppVedioDirectory(), lyfData.media_name);
            // An existing output is deleted first because only the command without an overlay
            // passes -y; without that flag FFmpeg does not silently overwrite a file.
            if (output_file.exists()) {
                output_file.delete();
            }
            try {
                // The preference stored under media_name holds "~"-separated fields: [0] overlay
                // image path, [1] source video path, [2] orientation flag, [3] filter index. For
                // example, "o.png~in.mp4~1~2" gives overlay o.png, input in.mp4, rotation 270 and
                // filter case 2. When the overlay exists, fewer than four fields throw and reach
                // the outer catch.
                String[] str_paths = AppGlobal.getStringPreference(context, lyfData.media_name).split("~");
                File overlay = new File(str_paths[0]);
                String[] command = null;
                if (overlay.exists()) {
                    // str_paths[2] holds the video orientation, converted to a rotation
                    int rotation = 90;
                    // Flag "1" gives 270 degrees and any other value gives 90. The value is
                    // written as rotate metadata on the first video stream, not applied to the
                    // pixels.
                    if (str_paths[2].equalsIgnoreCase("1")) {
                        rotation = 270;
                    }
                    //str_paths[3] this is for filter applied on vedio
                    switch (Integer.valueOf(str_paths[3])) {
                        case 1:
                            command = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex",
                                    "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131" +
                                            "[ckout];[ckout][1:v]overlay[out]", "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy", "-metadata:s:v:0",
                                    "rotate=" + rotation, output_file.getAbsolutePath()};
                            break;
                        case 2:
                            command = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex",
                                    "colorchannelmixer=.3:.4:.3:0:.3:.4:.3:0:.3:.4:.3" +
                                            "[ckout];[ckout][1:v]overlay[out]", "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy", "-metadata:s:v:0",
                                    "rotate=" + rotation, output_file.getAbsolutePath()};
                            break;
                        case 3:
                            command = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex",
                                    "colorchannelmixer=.56667:.43333:1:0:.55833:.44167:1:0:.24167:.75833:.1" +
                                            "[ckout];[ckout][1:v]overlay[out]", "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy", "-metadata:s:v:0",
                                    "rotate=" + rotation, output_file.getAbsolutePath()};
                            break;
                        case 4:
                            command = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex",
                                    "colorchannelmixer=1:1:0:0:1:0:1:0:0:1:1" +
                                            "[ckout];[ckout][1:v]overlay[out]", "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy", "-metadata:s:v:0",
                                    "rotate=" + rotation, output_file.getAbsolutePath()};
                            break;
                        case 5:
                            command = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex",
                                    "colorchannelmixer=0.9:0:0:0:0:1:0:0:0:0:-0.9" +
                                            "[ckout];[ckout][1:v]overlay[out]", "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy", "-metadata:s:v:0",
                                    "rotate=" + rotation, output_file.getAbsolutePath()};
                            break;
                        case 0:
                            command = new String[]{"-i", str_paths[1], "-i", overlay.getAbsolutePath(), "-filter_complex", "[0:v][1:v]overlay=0:0",
                                    "-preset", "ultrafast", "-codec:a", "copy", "-metadata:s:v:0",
                                    "rotate=" + rotation, output_file.getAbsolutePath()};
                            break;
                    }
                } else {
                    // Without an overlay the video is only re-encoded with the ultrafast preset
                    // and copied audio; no rotation metadata is added.
                    command = new String[]{"-y", "-i", str_paths[1], "-preset", "ultrafast", "-codec:a", "copy", output_file.getAbsolutePath()};
                }

                FFmpeg ffmpeg = FFmpeg.getInstance(context);
                ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(String message) {
                    }

                    @Override
                    public void onFailure(String message) {
                        lyfData.mediaStatus = "CompressingFail";
                        updateLyfStatus(context);
                    }

                    @Override
                    public void onSuccess(String message) {
                        // The settings preference is removed only on success, so a failed run can
                        // be repeated with the same settings.
                        AppGlobal.removePreference(context, lyfData.media_name);

                        // From Honeycomb on, execute runs tasks one at a time, so the thread pool
                        // executor lets uploads run in parallel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new UploadFileToServer(context).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new UploadFileToServer(context).execute();
                        }
                        try {
                            // The source video and overlay are deleted after the upload task
                            // starts, since the upload reads the encoded output rather than these
                            // files.
                            new File(str_paths[1]).delete();
                            overlay.delete();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } catch (FFmpegCommandAlreadyRunningException e) {
                // Handle if FFmpeg is already running
                e.printStackTrace();
                lyfData.mediaStatus = "CompressingFail";
                updateLyfStatus(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts on lyfData.mediaStatus. "Upload" and "Upload Fail" start a new upload task; the second
     * first resets the bar and saves "Uploading". "UploadedNotDelievered" fills the bar and
     * resends the socket notification if connected. "Uploading" and "Delivered" only update the
     * cell, and any other value does nothing. The only callers are the two in onPostExecute.
     */
    private void refreshStatusforCell(Context context) {

        switch (lyfData.mediaStatus) {

            case "Upload":
                // Set in memory here; the new task's constructor saves it.
                lyfData.mediaStatus = "Uploading";
                holder.tv_message.setText(R.string.uploading);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new UploadFileToServer(context).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new UploadFileToServer(context).execute();
                }
                break;
            case "UploadedNotDelievered":
                holder.progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_uploading));
                holder.progressbar.setProgress(100);
                if (AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected()) {

                    // The task is created only to reuse sendMediaNotification and is never
                    // executed. Its constructor still resets the thumbnail and saves "Uploading"
                    // before the resend.
                    new UploadFileToServer(context).sendMediaNotification();
                }
                break;
            case "Upload Fail":
                holder.tv_message.setText(R.string.uploadfailed);
                holder.progressbar.setProgress(0);
                holder.progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_uploading));
                lyfData.mediaStatus = "Uploading";
                updateLyfStatus(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new UploadFileToServer(context).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new UploadFileToServer(context).execute();
                }
                break;
            case "Uploading":
                holder.tv_message.setText(R.string.uploading);
                holder.progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_uploading));
                break;
            case "Delivered":
                holder.progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_uploading));
                holder.progressbar.setProgress(100);
                break;
            default:
                break;
        }
    }

}
