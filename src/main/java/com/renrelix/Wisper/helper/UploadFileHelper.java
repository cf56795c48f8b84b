/*
 * Uploads a chat's audio, image or video file to the server as a multipart POST on a background
 * thread, showing progress on an image and recording the result on the chat in Realm. The
 * constructor marks the chat "Uploading" and copies its message type and unique id. doInBackground
 * calls uploadFile, which builds the file path and request, stores the request size in totalSize,
 * and returns the response body or an error string. onProgressUpdate turns percentages into
 * drawable levels. onPostExecute parses the result and reports "true" or "false" to the
 * FileCopyListener. The context is cast to ChatActivity and SocketBaseActivity, so it must be
 * both.
 */
package com.renrelix.Wisper.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.interfaces.FileCopyListener;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.utility.CustomMultiPartEntity;
import com.renrelix.Wisper.wsmodel.ImageUploadResponse;

import io.realm.Realm;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadFileHelper extends AsyncTask<String, Integer, String>
{ String TAG = "UploadFileToServer";
    public ImageView img_image;
    /**
     * Holds the request's content length, set just before the request runs; the progress callback
     * divides by it to get a percentage.
     */
    long totalSize = 0;
    public Context context;
    Chat chat;
    FileCopyListener fileCopyListener;
    /**
     * Message_type and unique_id are copied from chat in the constructor, and the background
     * upload reads these copies instead of chat.
     */
    int Message_type;
    String unique_id;
    public UploadFileHelper(Context context, Chat chat, ImageView img_image, FileCopyListener fileCopyListener) {
        this.context = context;
        this.chat = chat;
        this.img_image = img_image;
        this.fileCopyListener = fileCopyListener;

        // This cast sits outside the try, so a context that is not a ChatActivity throws
        // ClassCastException from the constructor.
        Realm realm = ((ChatActivity) context).realm;

        // A failed status write is printed and logged to Crashlytics, and construction still
        // finishes.
        try {
            realm.beginTransaction();
            chat.setMedia_status("Uploading");
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();

            Crashlytics.logException(e);
        }
        Message_type = chat.getMessage_type();
        unique_id = chat.getUnique_id();
    }
    /**
     * Replaces the view whose drawable level onProgressUpdate sets.
     */
    public void setImg_image(ImageView img_image) {
        this.img_image = img_image;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // A task cancelled before it starts returns an empty string without contacting the server.
        if (isCancelled())
            return "";

        return uploadFile();
    }

    @SuppressWarnings("deprecation")
    private String uploadFile() {
        String responseString = null;

        // A new client is created for each upload, and the finally block shuts it down.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(WSConstants.SERVER_URL+"UploadMedia");

        try {
            CustomMultiPartEntity entity = new CustomMultiPartEntity(
                    new CustomMultiPartEntity.ProgressListener() {

                        @Override
                        public void transferred(long num) {
                            if (!isCancelled()) {
                                // Example: with 512000 of 1024000 bytes sent, 0.5 * 100 gives 50.
                                int p = (int) (((float) num / totalSize) * 100);
                                publishProgress(p);
                            }
                        }
                    });

            // Message types: 6 = audio, 4 = image, 5 = video
            String file_path = null;
                // Example: type 4 gives the image directory + "/" + unique_id + the image
                // extension. Any type other than 4, 5 or 6 leaves file_path null. new File(null)
                // then throws, and the generic catch returns that exception's text.
                if (Message_type == 6) {
                    file_path = AppGlobal.getWisperAppAudioDirectory() + "/" + unique_id + AppConstants.FileExtension.AUDIO.extension;
                } else if(Message_type == 4){
                    file_path = AppGlobal.getWisperAppImageDirectory() + "/" + unique_id + AppConstants.FileExtension.IMAGE.extension;
                } else if(Message_type == 5){
                    file_path = AppGlobal.getWisperAppVedioDirectory() + "/" + unique_id + AppConstants.FileExtension.VIDEO.extension;
                }

                File sourceFile = new File(file_path);


            // The user id part comes from the activity's current user, through the same
            // ChatActivity cast.
            entity.addPart(WSConstants.PARAM_USERID, new StringBody(((ChatActivity)context).user.getId()));

            // The media type sent is the same number as Message_type, and each type gets its
            // matching wildcard MIME type.
            if(Message_type == 6) {
                entity.addPart(WSConstants.PARAM_MEDIATYPE, new StringBody("6"));
                entity.addPart(WSConstants.PARAM_MEDIADATA, new FileBody(sourceFile, "audio/*"));
            }else if(Message_type == 4) {
                entity.addPart(WSConstants.PARAM_MEDIATYPE, new StringBody("4"));
                entity.addPart(WSConstants.PARAM_MEDIADATA, new FileBody(sourceFile, "image/*"));
            }else if(Message_type == 5) {
                entity.addPart(WSConstants.PARAM_MEDIATYPE, new StringBody("5"));
                entity.addPart(WSConstants.PARAM_MEDIADATA, new FileBody(sourceFile, "video/*"));
            }

            httppost.setEntity(entity);

            // This must run after every part is added and before execute, because the progress
            // listener divides by totalSize during the transfer.
            totalSize = entity.getContentLength();

            // Making server call
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity r_entity = response.getEntity();

            int statusCode = response.getStatusLine().getStatusCode();
            // Only a 200 response returns the body. Any other status returns a plain error text,
            // which cannot be parsed as JSON in onPostExecute.
            if (statusCode == 200) {
                // Server response
                responseString = EntityUtils.toString(r_entity);
            } else {
                responseString = "Error occurred! Http Status Code: "
                        + statusCode;
                // The unread error body is consumed so its connection can be released.
                if (r_entity != null)
                    r_entity.consumeContent();
            }

        } catch (ClientProtocolException e) {
            // Exceptions become the returned string, so onPostExecute gets the exception text
            // instead of JSON. Parsing it fails, and the listener is told "false".
            responseString = e.toString();
        } catch (Exception e) {
            responseString = e.toString();
        } finally {
            // Runs on success and on failure, closing the connections this client opened.
            httpclient.getConnectionManager().shutdown();
        }

        return responseString;

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // Drawable levels run from 0 to 10000, so a percentage is multiplied by 100. For example,
        // 50 becomes level 5000. Values above 100 are ignored.
        if (values[0] <= 100)
            img_image.getDrawable().setLevel(
                    values[0] * 100);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (isCancelled())
            return;

        try {
            // Error strings from uploadFile are not JSON, so readValue throws and the outer catch
            // reports "false".
            ImageUploadResponse imageUploadResponse = ((SocketBaseActivity) context).getMapper().readValue(result, ImageUploadResponse.class);
            if (imageUploadResponse.getStatus() == 1) {
                ImageUploadResponse.ImageData imageData = imageUploadResponse.getData();
                // Success needs status 1, a data object and a non-empty media name. A null media
                // name throws, and the outer catch reports "false".
                if (imageData != null && imageData.getMedia_name().length() > 0 ) {
                    try {
                        Realm realm = ((ChatActivity) context).realm;
                        realm.beginTransaction();
                        // The chat's status and server-assigned media name are written in a single
                        // transaction.
                        chat.setMedia_status("UploadedNotDelievered");
                        chat.setMedia_name(imageData.getMedia_name());
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }finally {
                        // Because this is in finally, the listener is told "true" even if the
                        // Realm write throws.
                        fileCopyListener.onComplete("true");
                    }

                } else {
                    fileCopyListener.onComplete("false");
                }
            } else {
                fileCopyListener.onComplete("false");
            }
        } catch (Exception e) {e.printStackTrace();
            fileCopyListener.onComplete("false");
        }

    }

}
