package com.renrelix.Wisper.ui.Lyfe;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5StreamListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.multitouch.onStickerTouch;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.ui.fragment.LyfeTextFragment;
import com.renrelix.Wisper.utility.CustomMultiPartEntity;
import com.renrelix.Wisper.videffect.view.VideoSurfaceView;
import com.renrelix.Wisper.views.WisperLoader;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsmodel.ImageUploadResponse;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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
import org.json.JSONObject;

public class LyfCameraFragment extends Fragment implements View.OnClickListener, WsResponseListener, ActivityCompat.OnRequestPermissionsResultCallback , CompoundButton.OnCheckedChangeListener, onStickerTouch,R5ConnectionListener,R5StreamListener{


    private LinearLayout layout_camera_control;
    private TextView tv_message;
    private TextView tv_lyfe_views;
    Button btnFlash;
    private LinearLayout layout_settings;


    private Realm realm;
    private String userid;
    public String mediaName,liveStreamName;
    public boolean isSaved;
    public int accessibility;
    public LyfeTextFragment textFragment;
    private String fileName;


    public FrameLayout layout_chat_container;
    private RelativeLayout layout_lyfe;
    public ToggleButton btn_location;
    private File encoded_video_file;
    ImageButton btn_record_video;
    public Bitmap liveImage;
    public String StreamName;
    private VideoSurfaceView video_view;
    public File file_overlay;
    private File video_file;
    double latitude; // latitude
    double longitude; // longitude
    private String uniqueId;
	private int cameraIdentifier;
	int degree;
	public int cameraIndex;


    /**
     * This rotates a frame upright, by 270 degrees for camera index 1 and 90 otherwise, which
     * turns 640x480 into 480x640. If createBitmap throws, the error is logged and the unrotated
     * input is returned.
     */
    public Bitmap generateBitmap(Bitmap bitmap)
    {
        // createa matrix for the manipulation
        Matrix matrix = new Matrix();
        if(cameraIndex ==1)
        {
            // rotate the Bitmap
            matrix.postRotate(270);
        }else
        {
            // rotate the Bitmap
            matrix.postRotate(90);
        }
        try
        {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }catch(Exception ex)
        {
            Crashlytics.logException(ex);
        }
        return bitmap;
    }
    /**
     * This hides the chat container and shows the camera controls, flash, views count, record
     * button, message and settings again.
     */
    public void removeChatFragmnet() {
        layout_chat_container.setVisibility(View.GONE);
        layout_camera_control.setVisibility(View.VISIBLE);
        btnFlash.setVisibility(View.VISIBLE);
        tv_lyfe_views.setVisibility(View.VISIBLE);
        btn_record_video.setVisibility(View.VISIBLE);
        tv_message.setVisibility(View.VISIBLE);
        layout_settings.setVisibility(View.VISIBLE);
    }
    @Override
    public void onDelieverResponse(String serviceType, Exception e, Object responseType) {

    }
    private class UploadImageAsyncTask extends AsyncTask<String, String, String> {
        String liveStreamText,geoLocation;
        public UploadImageAsyncTask() {

            // The name is built on the calling thread before doInBackground. It is userid, an
            // underscore, GetRandomNumber(8) and ".png". onPostExecute later finds the Lyf row by
            // this same value, so it has to be unchanged by then.
            mediaName = String.format("%s_%s.png", userid,
                    AppGlobal.GetRandomNumber(8));
            liveStreamName = getActiviti().aes_Helper.encode(StreamName.trim());
            liveStreamText = getActiviti().aes_Helper.encode(textFragment.txt_overlay.getText().toString().trim());



            // Newlines are removed only from the encoded stream name; the encoded live text is
            // sent as produced.
            if (liveStreamName.contains("\n")) {
                liveStreamName = liveStreamName.replace("\n", "");
            }

            // With location on, the value is "latitude,longitude", so 12.5 and 77.25 give
            // "12.5,77.25". With location off, it is always "0.0,0.0".
            geoLocation="";
            if (btn_location.isChecked()) {
                geoLocation=latitude+","+longitude;
            }else {
                geoLocation="0.0,0.0";
            }



            // This local realm hides the fragment's realm field and is closed in finally.
            // onPostExecute writes through the field instead.
            Realm realm = AppGlobal.getWisperDB(getActiviti());
            try {

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Formatting and re-parsing drops the milliseconds, so 10:15:30.742 is stored as
                // 10:15:30.000. Created and updated dates then hold the same whole-second value.
                Date date = df.parse(df.format(c.getTime()));

                realm.beginTransaction();
                Lyf lyf = realm.createObject(Lyf.class);
                lyf.setLyf_line(24);
                lyf.setLyf_type(9);
                lyf.setCreated_date(date);
                // Integer.valueOf throws NumberFormatException when userid is not numeric; that
                // exception is caught below.
                lyf.setOwner_id(Integer.valueOf(userid));
                lyf.setOwner_name(getActiviti().user.getUser_name());

                lyf.setLike_count(0);

                lyf.setStatus_text(StreamName);
                lyf.setLiveText(textFragment.txt_overlay.getText().toString().trim());
                lyf.setUpdated_date(date);
                lyf.setStatus(0);
                lyf.setIs_active(1);
                lyf.setMedia_name(mediaName);
                lyf.setLink("1");
                // The row stays "Uploading" until a successful response with a non-empty media
                // name sets it to "Delivered".
                lyf.setMediaStatus("Uploading");
                lyf.setGeolocation(geoLocation);
                lyf.setLyf_accessibility(accessibility);
                // uniqueId ties the local row to the server record. The socket acknowledgement
                // returns it with the server id, and updateLyfId uses both.
                uniqueId = userid + "_"+ AppGlobal.GetRandomNumber(4);
                lyf.setUniqueId(uniqueId);
                realm.commitTransaction();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                realm.close();
            }

        }


        @Override
        protected String doInBackground(String... args) {

            File th_outFile = null;
            try {
                // Min is the shorter side, and the thumbnail is Min/4 wide by Min/2 tall before
                // blurring with radius 5. For a 1080x1920 frame, Min = 1080, giving a 270x540
                // thumbnail.
                int Min = liveImage.getWidth() >= liveImage.getHeight() ? liveImage
                        .getHeight() : liveImage.getWidth();
                liveImage = ThumbnailUtils.extractThumbnail(liveImage, Min / 4, Min /2);
                liveImage = AppGlobal.fastblur(liveImage, 5);
                th_outFile = new File(AppGlobal.getWisperAppImageDirectory(),
                        "th_" + mediaName);
                FileOutputStream out = new FileOutputStream(th_outFile);
                liveImage.compress(Bitmap.CompressFormat.JPEG, 95,
                        out);
                out.close();
            } catch (Exception e) {
                // The upload below still runs when the thumbnail step throws.
                e.printStackTrace();
            }

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(WSConstants.SERVER_URL
                    + "UploadLiveLyfe");
            // The result is the body only on HTTP 200. Otherwise it is an error sentence or an
            // exception's text, and parsing that in onPostExecute throws and is caught there.
            String responseString = null;
            try {
                CustomMultiPartEntity entity = new CustomMultiPartEntity(
                        new CustomMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                            }
                        });

                entity.addPart(WSConstants.PARAM_USERID, new StringBody(
                        userid));
                entity.addPart(WSConstants.PARAM_MEDIATYPE, new StringBody(
                        "9"));
                entity.addPart(WSConstants.PARAM_MEDIANAME, new StringBody(
                        mediaName));
                entity.addPart(WSConstants.PARAM_MEDIADATA,
                        new FileBody(th_outFile, "image/*"));
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();


                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            }catch(Exception e){
                responseString = e.toString();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                ImageUploadResponse response = getActiviti().getMapper().readValue(result,ImageUploadResponse.class);
                // Work continues only for status 1 and a non-null data object with a non-empty
                // media name.
                if(response.getStatus()==1)
                {
                    ImageUploadResponse.ImageData data = response.getData();
                    if(data!=null && data.getMedia_name().length()>0)
                    {
                        try
                        {
                            realm.beginTransaction();
                            // The row saved in the constructor is looked up by the local media
                            // name and then renamed to the name the server returned. After this,
                            // mediaName no longer matches the stored row.
                            Lyf lyf = realm.where(Lyf.class).equalTo("media_name", mediaName).findFirst();
                            lyf.setMediaStatus("Delivered");
                            lyf.setMedia_name(data.getMedia_name());
                            realm.commitTransaction();

                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        // "Start Live V5" is emitted only when the socket client exists and is
                        // connected. Otherwise the row stays "Delivered" without a server id.
                        if(AppConstants.socketIOClient!=null && AppConstants.socketIOClient.isConnected()) {

                            // post status to the api
                            try {

                                WsRequestData requestData = new WsRequestData();

                                requestData.setLyf_type("9");
                                requestData.setLyf_line("24");
                                requestData.setOwner_id(userid);
                                requestData.setOwner_name(getActiviti().user.getUser_name());
                                requestData.setStatus_text(liveStreamName);
                                requestData.setGeo_location(geoLocation);
                                requestData.setUniqueId(uniqueId);
                                requestData.setLyfAccessibility(accessibility+"");
                                requestData.setMedia_Name(mediaName);
                                requestData.setPubilc_image( getActiviti().user.getUser_detail().getImage_name());
                                requestData.setLiveText(liveStreamText);
                                cameraIdentifier = 5;


                                JSONObject jsonObject = new JSONObject(new Gson().toJson(requestData));

                                AppConstants.socketIOClient.emit("Start Live V5", new JSONArray().put(jsonObject), new Acknowledge() {
                                    @Override
                                    public void acknowledge(JSONArray arguments) {

                                        // The first acknowledgement element must carry "id" and
                                        // "uniqueId"; any failure reading them is ignored. The
                                        // realm opened here is closed in finally.
                                        if (arguments != null) {
                                            Realm realm = getActiviti().getRealmInstance();

                                            try {
                                                JSONObject jsonObject = arguments.getJSONObject(0);
                                                LyfDBM lyfDBM = new LyfDBM(realm);
                                                lyfDBM.updateLyfId(jsonObject.getInt("id"), jsonObject.getString("uniqueId"));
                                            } catch (Exception ex) {

                                            } finally {
                                                realm.close();

                                            }

                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * isShared redirects before encoding and then does nothing after it. isSend sends the raw
     * recording with its effect id. Otherwise ffmpeg burns the overlay into a new file.
     */
    private class EncodeVideo extends AsyncTask<String, Void, String> {

        String cmd = "";
        boolean isSend;
        boolean isShared;

        public EncodeVideo(boolean isSend, boolean isShared) {
            this.isSend = isSend;
            this.isShared = isShared;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isShared)
                RedirectToSelectFriends();
            else if (!isSend)
                WisperLoader.showInViewnoBlurbg(getActiviti(), "Please wait..", true);

            // Playback is paused before the view is snapshotted; onSuccess starts it again.
            video_view.getMediaPlayer().pause();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The name is userid, an underscore, GetRandomNumber(12) and the video extension.
                // For userid 42, it starts with "42_".
                fileName = userid + "_"
                        + AppGlobal.GetRandomNumber(12)
                        + AppConstants.FileExtension.VIDEO.extension;

                encoded_video_file = new File(AppGlobal.getWisperAppVedioDirectory(),
                        fileName);

                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(video_file.getAbsolutePath());
                // The frame is read only for its width and height; the time is in microseconds, so
                // 100l is 0.1 ms in. If the frame is null, the exception is caught below and no
                // overlay is written.
                Bitmap bitmap_video = metaRetriever.getFrameAtTime(100l);
                int video_width = bitmap_video.getWidth();
                int video_height = bitmap_video.getHeight();

                Bitmap b = getBitmapFromView(layout_lyfe);
                b = mergeBitmaps(b, isSend);

                if (b != null) {
                    try {

                        // ScaleToFit.CENTER scales the view snapshot to fit inside the video frame
                        // while keeping its aspect ratio. A 1080x1920 snapshot into a 480x640
                        // frame scales by min(480/1080, 640/1920) = 0.333, giving 360x640.
                        Matrix m = new Matrix();
                        m.setRectToRect(new RectF(0, 0, b.getWidth(),
                                        b.getHeight()),
                                new RectF(0, 0, video_width, video_height),
                                Matrix.ScaleToFit.CENTER);
                        b = Bitmap.createBitmap(b, 0, 0, b
                                        .getWidth(),
                                b.getHeight(), m, true);

                        // This stretch then forces the exact frame size without keeping the aspect
                        // ratio. In the example above, 360x640 becomes 480x640 so the overlay
                        // covers the whole frame at 0:0.
                        b = Bitmap.createScaledBitmap(b, video_width, video_height, false);
                        Matrix matrix = new Matrix();

                        // rotate the Bitmap
                        if (cameraIndex == 0){
                            matrix.postRotate(-90);
                        }else{
                            matrix.postRotate(90);
                        }

                        // recreate the new Bitmap and set it back
                        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

                        // A fixed name means each run overwrites the previous overlay, and
                        // onSuccess deletes it.
                        file_overlay = new File(AppGlobal.getWisperAppImageDirectory(), "overlay.png");

                        FileOutputStream out = new FileOutputStream(file_overlay);
                        b.compress(Bitmap.CompressFormat.PNG, 95, out);
                        out.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This always returns the empty cmd; onPostExecute builds its own command array.
            return cmd;
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isSend) {
                // The player is released before the original video_file, not the encoded file, is
                // sent with the effect id.
                video_view.releaseMediaPlayer();
                SendVideoLyfe(video_file.getAbsolutePath(), "0", "0",
                        Integer.valueOf(video_view.getTag().toString()));
            } else if (!isShared) {

                String[] cmd = null;

                // 90 is the default, and camera index 1 uses 270. The value is written as rotate
                // metadata on the first video stream. This local variable hides the fragment's
                // degree field.
                int degree = 90;

                // Without an overlay file, the video is re-encoded as is, and -y lets ffmpeg
                // overwrite an existing output. The overlay branches have no -y.
                if (file_overlay != null) {

                    if(cameraIndex == 1) {
                        degree = 270;
                    }

                    int effectId = Integer.valueOf(video_view.getTag().toString());
                    // The effect id comes from the view tag, which must parse as an integer. Ids 0
                    // to 5 build a command and any other id leaves cmd null. Case 0 overlays
                    // directly, while 1 to 5 run colorchannelmixer first and map only the [out]
                    // label.
                    switch (effectId) {
                        case 0:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "[0:v][1:v]overlay=0:0",
                                    "-preset", "ultrafast",
                                    "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        case 1:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131[ckout];[ckout][1:v]overlay[out]",
                                    "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        case 2:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "colorchannelmixer=.3:.4:.3:0:.3:.4:.3:0:.3:.4:.3[ckout];[ckout][1:v]overlay[out]",
                                    "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        case 3:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "colorchannelmixer=.56667:.43333:1:0:.55833:.44167:1:0:.24167:.75833:.1[ckout];[ckout][1:v]overlay[out]",
                                    "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        case 4:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "colorchannelmixer=1:1:0:0:1:0:1:0:0:1:1[ckout];[ckout][1:v]overlay[out]",
                                    "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        case 5:
                            cmd = new String[]{
                                    "-i", video_file.getAbsolutePath(),
                                    "-i", file_overlay.getAbsolutePath(),
                                    "-filter_complex",
                                    "colorchannelmixer=0.9:0:0:0:0:1:0:0:0:0:-0.9[ckout];[ckout][1:v]overlay[out]",
                                    "-map", "[out]", "-preset",
                                    "ultrafast", "-codec:a", "copy",
                                    "-metadata:s:v:0", "rotate="+degree,
                                    encoded_video_file.getAbsolutePath()};
                            break;
                        default:
                            break;
                    }
                } else {
                    cmd = new String[]{"-y", "-i", video_file.getAbsolutePath(),
                            "-preset", "ultrafast", "-codec:a", "copy",
                            encoded_video_file.getAbsolutePath()};

                }
                try {
                    FFmpeg ffmpeg = FFmpeg.getInstance(getActiviti());
                    // FFmpegCommandAlreadyRunningException is thrown when another command is still
                    // running and is only logged here.
                    ffmpeg.execute(cmd,
                            new ExecuteBinaryResponseHandler() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(String message) {

                                }

                                @Override
                                public void onFailure(String message) {
                                    // On failure, only the loader is dismissed; playback stays
                                    // paused and the overlay file is kept.
                                    WisperLoader.dismissWithMessage(getString(R.string.failed_to_save));
                                }

                                @Override
                                public void onSuccess(String message) {
                                    WisperLoader.dismissWithMessage(getString(R.string.video_save));
                                    isSaved = true;
                                    file_overlay.delete();
                                    video_view.getMediaPlayer().start();
                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                } catch (FFmpegCommandAlreadyRunningException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
