/*
 * Ties one chat message (the Chat record plus the MessageHolder row that shows it) to the work of
 * sending, receiving and redrawing its media. The media status string stored on the Chat is the
 * shared state: updateChatStatus writes it inside a transaction on the ChatActivity's realm, and
 * RefreshStatusforCell turns a status plus the Chat's cell type number into icons, texts and
 * visibility on the holder. A send that needs compressing runs EncodeFileForUpload, then
 * UploadFileToServer, then sendMediaNotification, whose socket acknowledgement reaches
 * HandleAcknowledge and marks the message Delivered; text goes through setTextMssage the same way.
 * Downloads run startMediaDownloading with its DownloadTask, or startStickerDownloading for
 * stickers, and retryUploadDownload picks which step to rerun from the stored status. Most methods
 * cast the Context to ChatActivity or SocketBaseActivity, so they expect that activity as their
 * context.
 */
package com.renrelix.Wisper.db.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.TimeoutCallback;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.helper.EncodeVideoHelper;
import com.renrelix.Wisper.helper.UploadFileHelper;
import com.renrelix.Wisper.interfaces.FileCopyListener;
import com.renrelix.Wisper.interfaces.VideoEncodeCompletionListener;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.ChatDBM;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.LyfDBM;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.holder.MessageHolder;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per message row. The fields are public and set by the caller; chat and holder are
 * dereferenced without null checks by nearly every method, so both must be assigned before any of
 * them is called.
 */
public class MessagesData {
    /**
     * The only field equals looks at, so two instances that share this id are equal even when
     * their chat or holder differ.
     */
    public String unique_id;
    /**
     * The row views that every redraw writes into; it must be the holder currently showing this
     * chat, or icons and texts land on another message's row.
     */
    public MessageHolder holder;
    /**
     * Its setters are only called between beginTransaction and commitTransaction on a realm (see
     * updateChatStatus and sendMediaNotification); calls to its setters outside such a transaction
     * should keep that pattern.
     */
    public Chat chat;
    /**
     * The upload currently running for this message, or null. UploadFileToServer cancels and
     * replaces it, and the Uploading redraw hands it the image view now on screen.
     */
    public UploadFileHelper objFileToServer;
    public String time;
    /**
     * The download currently running for this message, or null; cancelDownloading clears it so at
     * most one download per instance is tracked at a time.
     */
    private DownloadTask downloadTask;


    /**
     * Matches on unique_id alone; any non-MessagesData argument, including null, gives false. The
     * other object's unique_id must be non-null because equals is called on it directly.
     */
    @Override
    public boolean equals(Object obj) {
        boolean retVal = false;
        if (obj instanceof MessagesData) {
            MessagesData ptr = (MessagesData) obj;
            retVal = ptr.unique_id.equals(this.unique_id);
        }
        return retVal;
    }

    /**
     * Marks the message Compressing, hands the media named by the chat to EncodeVideoHelper, and
     * continues on its callbacks: success starts the upload, failure stores CompressingFail, which
     * retryUploadDownload maps back to this method.
     */
    public void EncodeFileForUpload(final Context context) {
        try {
            // Written before encoding starts; RefreshStatusforCell has no case for this value, so
            // the row keeps its previous look while the status is stored.
            updateChatStatus(context, "Compressing");

            EncodeVideoHelper videoHelper = new EncodeVideoHelper(chat.getMedia_name(), new VideoEncodeCompletionListener() {
                @Override
                public void onComplete(File inputFile, File outFile) {
                    try {
                        // UploadFileToServer only launches the upload task and returns, so the two
                        // encoder files are deleted right after the upload is started; an
                        // exception from either step is printed and leaves the status as
                        // Compressing.
                        UploadFileToServer(context);
                        inputFile.delete();
                        outFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }

                @Override
                public void onFailed() {
                    // Only the stored status changes here; nothing redraws the row, so the fail
                    // icon appears on the next RefreshStatusforCell for this message.
                    updateChatStatus(context, "CompressingFail");
                }
            });
            // Starts the encoding; the listener above runs later, after this method has returned.
            videoHelper.EncodeFileForUpload(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh upload of the chat's file. The listener receives the task's response: exactly
     * "true" moves on to sendMediaNotification, any other string stores and draws Upload Fail for
     * the chat's cell type.
     */
    public void UploadFileToServer(final Context context) {
        // Cancels a previous upload so two tasks never report results for the same message through
        // this field.
        if (objFileToServer != null) {
            objFileToServer.cancel(true);
            objFileToServer = null;
        }

        // The task gets the row's image view now; if the row is redrawn as Uploading later,
        // RefreshStatusforCell swaps in the current view through setImg_image.
        objFileToServer = new UploadFileHelper(context, chat, holder.img_image, new FileCopyListener() {
            @Override
            public void onComplete(String response) {
                // The comparison is on the literal "true"; an error message or any other text is
                // treated as a failed upload.
                if (response.equals("true")) {
                    sendMediaNotification(context);
                } else {
                    updateChatStatus(context, "Upload Fail");
                    RefreshStatusforCell(context, "Upload Fail", chat.getCell_type());
                }

            }
        });

        // From API level 11 AsyncTask.execute runs tasks one after another, so the thread pool
        // executor is used to let several uploads run side by side; older levels only have
        // execute().
        if (Build.VERSION.SDK_INT >= 11) {
            objFileToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            objFileToServer.execute();
        }
    }


    /**
     * Announces an uploaded file over the socket. Without a connected client it only stores
     * UploadedNotDelievered. Otherwise it serializes the chat's request, stores that JSON and the
     * status on the chat, draws the row as Delivered and emits NewMedia_V3 keyed by the chat's
     * unique id; the acknowledgement goes to HandleAcknowledge and a timeout stores
     * UploadedNotDelievered again.
     */
    public void sendMediaNotification(final Context context) {
        // These first two branches write the status without redrawing, which also ends the loop
        // when a redraw of UploadedNotDelievered calls back into this method.
        if (AppConstants.socketIOClient == null) {
            updateChatStatus(context, "UploadedNotDelievered");
        } else {
            if (!AppConstants.socketIOClient.isConnected()) {

                updateChatStatus(context, "UploadedNotDelievered");

            } else {

                // Uses the activity's own realm, so this part must run on the thread that owns it,
                // as Realm instances are confined to the thread that opened them.
                Realm realm = ((ChatActivity) context).realm;

                String jsonString = null;

                try {

                    // If serialization fails, jsonString stays null and null is stored as the
                    // request string; the emit below then fails and is caught at the outer catch.
                    realm.beginTransaction();
                    WsRequestData requestData = AppGlobal.setWsRequestData(chat);
                    try {
                        jsonString = ((SocketBaseActivity) context).getMapper().writeValueAsString(requestData);

                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    // The stored request string lets the same payload be rebuilt for this chat
                    // later; the status stays UploadedNotDelievered until an acknowledgement
                    // arrives.
                    chat.setMedia_request_string(jsonString);
                    chat.setMedia_status("UploadedNotDelievered");
                    realm.commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String UniqueID = chat.getUnique_id();


                    // The connection is checked again because it can drop between the first check
                    // and this point.
                    if (AppConstants.socketIOClient != null) {
                        if (AppConstants.socketIOClient.isConnected()) {

                            // The row is drawn as Delivered before the server answers, while the
                            // stored status is still UploadedNotDelievered; only HandleAcknowledge
                            // stores Delivered. The payload is wrapped as the first element of a
                            // JSONArray.
                            RefreshStatusforCell(context, "Delivered", chat.getCell_type());
                            ((ChatActivity) context).getSocketIoClient().emit("NewMedia_V3", new JSONArray().put(0, new JSONObject(jsonString)),

                                    new Acknowledge() {
                                        @Override
                                        public void acknowledge(JSONArray arguments) {
                                            // A null argument list is ignored; only the first
                                            // element is read as the acknowledgement object.
                                            if (arguments != null) {
                                                try {
                                                    HandleAcknowledge(arguments.getJSONObject(0), context);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }, UniqueID, new TimeoutCallback() {
                                        @Override
                                        public void onTimeOutException(String UniqueID, Exception e) {
                                            // The timeout callback is not assumed to be on the UI
                                            // thread, so the status update is posted through
                                            // runOnUiThread, where the activity's realm can be
                                            // used.
                                            if (UniqueID != null) {
                                                ((ChatActivity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateChatStatus(context, "UploadedNotDelievered");
                                                    }
                                                });
                                            }
                                        }
                                    });
                        } else {
                            // Redraw only; the stored status was already set to
                            // UploadedNotDelievered in the transaction above.
                            RefreshStatusforCell(context, "UploadedNotDelievered", chat.getCell_type());
                        }
                    } else {
                        RefreshStatusforCell(context, "UploadedNotDelievered", chat.getCell_type());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }


    }

    /**
     * Applies a server acknowledgement. It finds the chat by the JSON's UniqueID and ReceiverID,
     * copies its message and optional numeric status, sets is_read to 1 and media_status to
     * Delivered, then plays the send sound. A missing key throws JSONException, which is printed
     * like any other error.
     */
    private void HandleAcknowledge(JSONObject json, Context context) {
        // A separate realm from AppGlobal is used here instead of the activity's, and the finally
        // block closes it on every path.
        Realm realm = AppGlobal.getWisperDB(context);
        try {

            realm.beginTransaction();
            ChatDBM objChatDBM = new ChatDBM(realm);
            Chat objChat = objChatDBM.SelectChatby_Unique_id(json.getString("UniqueID"), json.getString("ReceiverID"));
            objChat.setStatus_message(json.getString("message"));
            // The status is optional and parsed as an integer, e.g. "2" becomes 2; a non-numeric
            // value throws NumberFormatException, which the catch below prints.
            if (json.has("status") && json.getString("status") != null) {
                objChat.setStatus(Integer.valueOf(json.getString("status")));
            }
            objChat.setIs_read(1);
            objChat.setMedia_status("Delivered");
            realm.commitTransaction();
            // The sound is only reached after the commit succeeds, so a failed lookup or parse
            // stays silent.
            if (((ChatActivity) context).chatFragment.send_sound != null)
                ((ChatActivity) context).chatFragment.send_sound.start();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }

    }


    /**
     * Redraws the row for a status string and cell type; pairs with no case leave the row as it
     * is, and nothing is written to the chat except through the calls some cases make. Per the
     * inline labels, 4, 6 and 8 receive and 5, 7 and 9 send image, video and audio; 11 to 14 are
     * forwarded lyfe. It touches views, so it must run on the UI thread.
     */
    public void RefreshStatusforCell(final Context context, String Media_status, int CellType) {

        // A switch on a String throws NullPointerException for a null status, so callers pass
        // chat.getMedia_status() only once a status has been stored.
        switch (Media_status) {
            case "Downloaded":
                switch (CellType) {
                    // Sticker cells only reload the sticker image; they have no status icon.
                    case 2:
                        DisplaySticker(context);
                        break;
                    case 4:
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        holder.tv_message.setTextColor(context.getResources().getColor(R.color.col__mesg_receiver_text));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.col_receiver_text));
                        holder.img_image.setImageDrawable(null);
                        holder.tv_message.setText(context.getString(R.string.tap_hold_view));
                        holder.img_image.setBackgroundResource(R.drawable.ic_image_downloaded_with_status);

                        break;
                    case 6:
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        holder.tv_message.setTextColor(context.getResources().getColor(R.color.col__mesg_receiver_text));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.col_receiver_text));
                        holder.img_image.setImageDrawable(null);
                        holder.tv_message.setText(context.getString(R.string.tap_hold_view));
                        holder.img_image.setBackgroundResource(R.drawable.ic_video_downloaded_with_status);


                        break;
                    case 8:
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        holder.tv_message.setTextColor(context.getResources().getColor(R.color.col__mesg_receiver_text));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.col_receiver_text));
                        holder.img_image.setImageDrawable(null);
                        holder.tv_message.setText(context.getString(R.string.tap_listne));
                        holder.img_image.setBackgroundResource(R.drawable.ic_audio_downloaded_with_status);

                        break;
                    // For 11 and 12 a message of "0" shows the private-post text with the lyfe
                    // owner's name, and any other message shows the tap-to-view text; the later
                    // assignments in this block set the final background and text.
                    case 11:
                    case 12:

                        /*Forwared Lyfe*/
                        if (chat.getMessage().equalsIgnoreCase("0")) {
                            holder.tv_message.setVisibility(View.VISIBLE);
                            holder.img_image.setBackgroundResource(R.drawable.ic_forwared_downloaded_with_status);
                            holder.tv_message.setText(String.format(context.getString(R.string.unable_to_view_privatepost), chat.getLyfe_owner_name()));

                        } else {
                            holder.tv_message.setText(String.format(context.getString(R.string.tap_to_view_lyfe), chat.getLyfe_owner_name()));
                        }
                        holder.img_image.setImageDrawable(null);


                        // Receiver text colours are applied on every path so a row last drawn in
                        // another state gets them back.
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        holder.tv_message.setTextColor(context.getResources().getColor(R.color.col__mesg_receiver_text));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.col_receiver_text));

                        if (chat.getMessage().equalsIgnoreCase("0")) {
                            holder.img_image.setBackgroundResource(R.drawable.ic_forwared_downloaded_with_status);
                            holder.tv_message.setText(String.format(context.getString(R.string.unable_to_view_privatepost), chat.getLyfe_owner_name()));

                        } else {
                            holder.tv_message.setText(String.format(context.getString(R.string.tap_to_view_lyfe), chat.getLyfe_owner_name()));

                        }
                        // Set after both branches, so the forwarded icon is the final background
                        // whatever the message value.
                        holder.img_image.setBackgroundResource(R.drawable.ic_forwared_downloaded_with_status);
                        holder.img_image.setImageDrawable(null);
                        break;

                }


                break;
            // Sending cells show a disabled icon with a send clip while the file is being
            // uploaded, with the delivered tick hidden.
            case "Uploading":

                switch (CellType) {
                    case 3:
                        holder.img_delivered.setVisibility(View.GONE);
                        DisplaySticker(context);
                        break;
                    case 5:
                        //Image Sender
                        holder.img_delivered.setVisibility(View.GONE);
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setBackgroundResource(R.drawable.ic_image_disable);
                        holder.img_image.setImageResource(R.drawable.clip_image_send);
                        // Gives the running upload the image view now showing this message, since
                        // the holder passed at upload start may be in use by another row.
                        if (objFileToServer != null) {
                            objFileToServer.setImg_image(holder.img_image);
                        }
                        break;
                    case 7:
                        holder.img_delivered.setVisibility(View.GONE);
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setBackgroundResource(R.drawable.ic_video_disable);
                        holder.img_image.setImageResource(R.drawable.clip_video_send);
                        if (objFileToServer != null) {
                            objFileToServer.setImg_image(holder.img_image);
                        }
                        break;
                    case 9:
                        holder.img_delivered.setVisibility(View.GONE);
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setBackgroundResource(R.drawable.ic_audio_disable);
                        holder.img_image.setImageResource(R.drawable.clip_audio_send);
                        if (objFileToServer != null) {
                            objFileToServer.setImg_image(holder.img_image);
                        }
                        break;


                }


                break;
            // Shows the delivered tick; media cells drop any foreground drawable and show their
            // enabled icon.
            case "Delivered":

                switch (CellType) {
                    // Cell type 0 resets the bubble to the receiver drawable, undoing the failed
                    // bubble set under Upload Fail.
                    case 0:
                        holder.layout_chat_main.getChildAt(0).setBackgroundResource(R.drawable.receiver);
                        holder.img_delivered.setVisibility(View.VISIBLE);
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.img_delivered.setVisibility(View.VISIBLE);
                        DisplaySticker(context);
                        break;
                    case 5:
                        holder.img_delivered.setVisibility(View.VISIBLE);
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setImageDrawable(null);
                        holder.img_image.setBackgroundResource(R.drawable.ic_image_enable);
                        break;
                    case 7:
                        holder.img_delivered.setVisibility(View.VISIBLE);
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setImageDrawable(null);
                        holder.img_image.setBackgroundResource(R.drawable.ic_video_enable);
                        break;
                    case 9:
                        holder.img_delivered.setVisibility(View.VISIBLE);
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setImageDrawable(null);
                        holder.img_image.setBackgroundResource(R.drawable.ic_audio_enable);
                        break;
                    // 17 and 18 only restore visibility; their content is left as set elsewhere.
                    case 17:
                    case 18:

                        holder.img_delivered.setVisibility(View.VISIBLE);
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);

                        break;
                    case 13:
                    case 14:
                        //forwared Lyfe Enable
                        holder.img_delivered.setVisibility(View.VISIBLE);
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        holder.img_image.setImageDrawable(null);
                        holder.tv_message.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.timer_text));

                        // Same "0" rule as the Downloaded case: private-post text for "0",
                        // tap-to-view text otherwise, both with the lyfe owner's name.
                        if (chat.getMessage().equalsIgnoreCase("0")) {
                            holder.tv_message.setVisibility(View.VISIBLE);
                            holder.tv_time.setVisibility(View.VISIBLE);
                            holder.img_image.setBackgroundResource(R.drawable.ic_forwared_enable);
                            holder.tv_message.setText(String.format(context.getString(R.string.unable_to_view_privatepost), chat.getLyfe_owner_name()));
                        } else {
                            holder.tv_message.setText(String.format(context.getString(R.string.tap_to_view_lyfe), chat.getLyfe_owner_name()));

                        }
                        holder.img_image.setBackgroundResource(R.drawable.ic_forwared_enable);
                        break;

                }
                break;




            // Drawing this state for media cells 5, 7 and 9 also sends the notification again, and
            // for cell type 3 it sends the text again, so calling it is not purely visual.
            case "UploadedNotDelievered":

                switch (CellType) {
                    // Cell type 3 redraws the sticker and then resends through setTextMssage,
                    // which itself redraws as Delivered or Upload Fail.
                    case 3:
                        DisplaySticker(context);
                        setTextMssage(context);
                        break;
                    case 5:
                        //Image Sender
                        holder.img_image.setImageDrawable(null);
                        holder.img_image.setBackgroundResource(R.drawable.ic_image_enable);
                        sendMediaNotification(context);
                        break;
                    case 7:
                        holder.img_image.setImageDrawable(null);
                        holder.img_image.setBackgroundResource(R.drawable.ic_video_enable);
                        sendMediaNotification(context);
                        break;
                    case 9:

                        holder.img_image.setImageDrawable(null);
                        holder.img_image.setBackgroundResource(R.drawable.ic_audio_enable);
                        sendMediaNotification(context);
                        break;
                }

                break;
            // Several cases fall through on purpose: 5 sets the delivered tick and continues into
            // 4, 7 into 6, 9 into 8, and 13 or 14 into 11 and 12.
            case "TapDownload":

                switch (CellType) {
                    case 5:
                        holder.img_delivered.setVisibility(View.VISIBLE);
                    case 4:
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        holder.img_image.setImageDrawable(null);
                        holder.tv_message.setText(context.getString(R.string.tap_daownload));
                        // The icon depends on who sent the message: the chat's sender id is
                        // compared with the activity's logged-in user id, sender getting the
                        // tap-download icon and send clip, anyone else the receiver icon.
                        if (chat.getSender_id().equals((((ChatActivity) context).user.getId()))) {
                            holder.img_image.setBackgroundResource(R.drawable.ic_image_tap_download);
                            holder.img_image.setImageResource(R.drawable.clip_image_send);
                        } else {
                            holder.img_image.setBackgroundResource(R.drawable.ic_image_downloaded_with_status);
                            holder.img_image.setImageResource(R.drawable.clip_image_receive);
                        }

                        break;

                    case 7:
                        holder.img_delivered.setVisibility(View.VISIBLE);
                    case 6:
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        holder.img_image.setImageDrawable(null);
                        holder.tv_message.setText(context.getString(R.string.tap_daownload));
                        if (chat.getSender_id().equals((((ChatActivity) context).user.getId()))) {
                            holder.img_image.setBackgroundResource(R.drawable.ic_video_tap_download);
                            holder.img_image.setImageResource(R.drawable.clip_video_send);
                        } else {
                            holder.img_image.setBackgroundResource(R.drawable.ic_video_downloaded_with_status);
                            holder.img_image.setImageResource(R.drawable.clip_video_receive);
                        }


                        break;
                    case 9:
                        holder.img_delivered.setVisibility(View.VISIBLE);
                    case 8:

                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        holder.img_image.setImageDrawable(null);
                        holder.tv_message.setText(context.getString(R.string.tap_daownload));
                        if (chat.getSender_id().equals((((ChatActivity) context).user.getId()))) {
                            holder.img_image.setBackgroundResource(R.drawable.ic_audio_tap_download);
                            holder.img_image.setImageResource(R.drawable.clip_audio_send);
                        } else {
                            holder.img_image.setBackgroundResource(R.drawable.ic_audio_downloaded_with_status);
                            holder.img_image.setImageResource(R.drawable.clip_audio_receive);
                        }

                        break;

                    case 13:
                    case 14:
                        //forwared Lyfe Enable Tap to download
                        holder.img_delivered.setVisibility(View.VISIBLE);
                    case 11:
                    case 12:
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        holder.img_image.setImageDrawable(null);
                        holder.tv_message.setText(context.getString(R.string.tap_daownload));
                        // Lyfe rows pick between the two lyfe tap-download icons with the same
                        // sender comparison.
                        if (chat.getSender_id().equals((((ChatActivity) context).user.getId()))) {
                            holder.img_image.setBackgroundResource(R.drawable.ic_lyfe_tap_download);
                            holder.img_image.setImageResource(R.drawable.clip_forwared_receive);  //lyfe
                        } else {
                            holder.img_image.setBackgroundResource(R.drawable.ic_lyfe_tap_download0);
                            holder.img_image.setImageResource(R.drawable.clip_image_receive);
                        }


                        break;

                }

                break;
            // Both spellings draw the same in-progress state; startMediaDownloading stores
            // "Downloading".
            case "Downloading":
            case "Download":
                switch (CellType) {
                    case 4:
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setBackgroundResource(R.drawable.ic_image_download);
                        holder.img_image.setImageResource(R.drawable.clip_image_receive);

                        break;

                    case 5:
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setBackgroundResource(R.drawable.ic_image_disable);
                        holder.img_image.setImageResource(R.drawable.clip_image_send);
                        break;
                    case 6:
                        //video Receiver
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setBackgroundResource(R.drawable.ic_video_download);
                        holder.img_image.setImageResource(R.drawable.clip_video_receive);

                        break;
                    case 7:
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setBackgroundResource(R.drawable.ic_video_disable);
                        holder.img_image.setImageResource(R.drawable.clip_video_send);
                        break;
                    case 8:
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setBackgroundResource(R.drawable.ic_audio_download);
                        holder.img_image.setImageResource(R.drawable.clip_audio_receive);
                        break;
                    case 9:
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);
                        holder.img_image.setBackgroundResource(R.drawable.ic_audio_disable);
                        holder.img_image.setImageResource(R.drawable.clip_audio_send);
                        break;

                    // 13 and 14 share one branch, drawing the disabled lyfe icon with the send
                    // clip.
                    case 13:

                    case 14:
                        //forwared Lyfe Enable
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);

                        holder.img_image.setBackgroundResource(R.drawable.ic_lyfe_disable);
                        holder.img_image.setImageResource(R.drawable.clip_forwared_send);  //lyfe
                        break;

                    // 11 and 12 share one branch, drawing the forwarded download icon with the
                    // receive clip.
                    case 11:

                    case 12:
                        //forwared Lyfe Tap to download
                        holder.tv_message.setVisibility(View.GONE);
                        holder.tv_time.setVisibility(View.GONE);

                        holder.img_image.setBackgroundResource(R.drawable.ic_forwared_download);
                        holder.img_image.setImageResource(R.drawable.clip_forwared_receive);  //lyfe
                        break;

                }
                break;

            // Both failure statuses draw alike; retryUploadDownload tells them apart to choose
            // between re-uploading and re-encoding.
            case "Upload Fail":
            case "CompressingFail":

                switch (CellType) {
                    // Text cells only switch the bubble background to the failed drawable.
                    case 0:
                        holder.layout_chat_main.getChildAt(0).setBackgroundResource(R.drawable.sender_text_failed);
                        break;
                    case 3:
                        DisplaySticker(context);
                        break;
                    case 5:
                        holder.img_image.setBackgroundResource(R.drawable.ic_image_enable_fail);
                        holder.img_image.setImageDrawable(null);
                        break;
                    case 7:
                        holder.img_image.setBackgroundResource(R.drawable.ic_video_enable_fail);
                        holder.img_image.setImageDrawable(null);
                        break;
                    case 9:
                        holder.img_image.setBackgroundResource(R.drawable.ic_audio_enable_fail);
                        holder.img_image.setImageDrawable(null);
                        break;
                }
                break;

            // Split by who sent the message: the sender's layout is handled first and returns, so
            // the receiver switches below never run for the sender.
            case "Download Fail":
                if (chat.getSender_id().equals(((ChatActivity) context).user.getId())) {


                    holder.tv_message.setVisibility(View.GONE);
                    holder.tv_time.setVisibility(View.GONE);
                    switch (CellType) {
                        case 3:
                            DisplaySticker(context);
                            break;
                        case 5:
                            holder.img_image.setBackgroundResource(R.drawable.ic_image_enable_fail);
                            holder.img_image.setImageResource(R.drawable.clip_image_send);
                            break;
                        case 7:
                            holder.img_image.setBackgroundResource(R.drawable.ic_video_enable_fail);
                            holder.img_image.setImageResource(R.drawable.clip_video_send);
                            break;
                        case 9:
                            holder.img_image.setBackgroundResource(R.drawable.ic_audio_enable_fail);
                            holder.img_image.setImageResource(R.drawable.clip_audio_send);
                            break;
                        case 13:
                        case 14:
                            //forwared Lyfe Tap to download
                            holder.img_image.setImageDrawable(null);
                            holder.img_image.setBackgroundResource(R.drawable.ic_forwared_download_fail);
                            break;


                    }
                    // Stops here so the redownload text and receiver icons below are not applied
                    // over the sender's layout.
                    return;
                }

                // 3, 7, 14 and 15 keep their texts as they are; every other cell type gets the
                // tap-to-redownload text in white.
                switch (CellType) {
                    case 3:
                    case 7:
                    case 14:
                    case 15:

                        break;

                    default:
                        holder.tv_message.setText(context.getString(R.string.tap_redownload));
                        holder.tv_message.setVisibility(View.VISIBLE);
                        holder.tv_time.setVisibility(View.VISIBLE);
                        holder.tv_message.setTextColor(context.getResources().getColor(R.color.white));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.white));
                        break;
                }

                // Receiver cells then get their failed icon; other cell types keep their current
                // image.
                switch (CellType) {
                    case 2:
                        DisplaySticker(context);
                        break;
                    case 4:
                        holder.img_image.setImageDrawable(null);
                        holder.img_image.setBackgroundResource(R.drawable.ic_image_downloaded_with_status_fail);
                        break;
                    case 6:
                        holder.img_image.setImageDrawable(null);
                        holder.img_image.setBackgroundResource(R.drawable.ic_video_downloaded_with_status_fail);
                        break;
                    case 8:
                        holder.img_image.setImageDrawable(null);
                        holder.img_image.setBackgroundResource(R.drawable.ic_audio_downloaded_with_status_fail);
                        break;
                    case 11:

                    case 12:
                        //forwared Lyfe Tap to download
                        holder.img_image.setImageDrawable(null);
                        holder.img_image.setBackgroundResource(R.drawable.ic_forwared_download_fail);
                        break;
                }
                break;
        }


    }


    /**
     * True only for a non-empty name that equals its own File.getName and is not "." or "..".
     * Examples: "abc123" passes; "a/b" fails because getName gives "b"; "" and null fail. Names
     * are checked with it before being joined into a path, so the result stays one component under
     * the chosen directory.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && name.equals(new File(name).getName())
                && !name.equals(".") && !name.equals("..");
    }


    //decode image
    public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {


        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight without allocating pixels, and the call
        // returns null. For a missing or unreadable file both stay -1, giving a sample size of 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Second pass decodes pixels at the chosen sample size; it returns null if the file cannot
        // be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Picks an integer downscale factor from the shorter side only. Example: a 1200x900 image with
     * 300x300 requested is wider than tall, so the result is round(900/300) = 3. reqWidth and
     * reqHeight must be positive; dividing by zero gives infinity, which rounds to
     * Integer.MAX_VALUE.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays 1, meaning full size, when both sides already fit, e.g. 200x150 against 300x300.
        int inSampleSize = 1;

        // Entered when either side is too big, yet the ratio can still round back to 1: a 400x350
        // image against 300x300 gives round(350/300) = 1.
        if (height > reqHeight || width > reqWidth) {
            // Dividing the shorter side keeps it at or above the request, so the longer side may
            // remain larger than requested.
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

        }
        return inSampleSize;
    }


    /**
     * Sends a text message. It builds the request from the chat, replaces the text with the
     * activity's aes_Helper encoding of the message, sets deliver status 1 and the current date,
     * serializes it, and emits SEND_MSG_V3 with an acknowledgement handler and a timeout keyed by
     * the chat's unique id.
     */
    public void setTextMssage(final Context context) {
        try {

            WsRequestData requestData = AppGlobal.setWsRequestData(chat);

            String msg = chat.getMessage();
            // The plain message is only read from the chat; the encoded form goes into the
            // request, and the chat itself is not changed here.
            String enCodeMsg = ((SocketBaseActivity) context).aes_Helper.encode(msg);

            requestData.setTextMessage(enCodeMsg);
            requestData.setDeliverStatus(1);

            // The empty-string concatenation turns the value from getCurrentDate into its string
            // form for the request.
            requestData.setCreated_date("" + AppGlobal.getCurrentDate());


            String jsonString = null;

            try {
                jsonString = ((SocketBaseActivity) context).getMapper().writeValueAsString(requestData);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }


            // Without a connected client the row is only redrawn as Upload Fail; the stored status
            // is not changed on these paths.
            if (AppConstants.socketIOClient != null) {
                if (AppConstants.socketIOClient.isConnected()) {

                    // Drawn as Delivered before the emit, as in sendMediaNotification; the stored
                    // status becomes Delivered only when HandleAcknowledge runs.
                    RefreshStatusforCell(context, "Delivered", chat.getCell_type());
                    ((ChatActivity) context).getSocketIoClient().emit("SEND_MSG_V3", new JSONArray().put(0, new JSONObject(jsonString)),
                            new Acknowledge() {
                                @Override
                                public void acknowledge(JSONArray arguments) {
                                    // The send sound is started here after HandleAcknowledge,
                                    // which also starts it after a successful commit.
                                    if (arguments != null) {
                                        try {
                                            HandleAcknowledge(arguments.getJSONObject(0), context);
                                            if (((ChatActivity) context).chatFragment.send_sound != null)
                                                ((ChatActivity) context).chatFragment.send_sound.start();
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                }
                            }, chat.getUnique_id(), new TimeoutCallback() {
                                @Override
                                public void onTimeOutException(String UniqueID, Exception e) {
                                    // On timeout the status is written directly from the callback
                                    // and only the redraw is posted to the UI thread.
                                    if (UniqueID != null) {
                                        updateChatStatus(context, "Upload Fail");
                                        ((ChatActivity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                RefreshStatusforCell(context, "Upload Fail", chat.getCell_type());
                                            }
                                        });
                                    }
                                }
                            });
                } else {
                    RefreshStatusforCell(context, "Upload Fail", chat.getCell_type());
                }
            } else {
                RefreshStatusforCell(context, "Upload Fail", chat.getCell_type());
            }
        } catch (JSONException e) {
            // A JSONException, e.g. from building the payload object, stores Upload Fail without
            // redrawing; other exception types are not caught by this method.
            e.printStackTrace();
            updateChatStatus(context, "Upload Fail");


        }

    }


    /**
     * Downloads the chat's media file. It rejects a unique id that is not a plain file name,
     * stores Downloading, picks the server URL and local path by cell type, then replaces any
     * running download with a new DownloadTask.
     */
    public void startMediaDownloading(final Context context) {


        String urltoDownload = "";
        String pathToDownload = "";

        // The unique id becomes the local file name, so it must be a single path component;
        // otherwise Download Fail is stored and drawn and no request is made.
        if (!isPlainFileName(chat.getUnique_id())) {
            updateChatStatus(context, "Download Fail");
            RefreshStatusforCell(context, "Download Fail", chat.getCell_type());
            return;
        }

        updateChatStatus(context, "Downloading");

        // Texts are hidden up front; the Downloaded or Download Fail redraw shows them again.
        holder.tv_message.setVisibility(View.GONE);
        holder.tv_time.setVisibility(View.GONE);

        // Cell types without a case leave both strings empty; new URL("") then throws inside the
        // task, which ends as Download Fail.
        switch (chat.getCell_type()) {


            // URL is WS_ROOT plus "upload/" plus the media folder plus the chat's media name; the
            // local file is the matching app directory plus "/", the unique id and the type's
            // extension. Example: cell 6 with unique id "abc" saves to the video directory as
            // "/abc" plus the video extension.
            case 4:
                //Image Receiver
                holder.img_image.setBackgroundResource(R.drawable.ic_image_download);
                holder.img_image.setImageResource(R.drawable.clip_image_receive);
                urltoDownload = WSConstants.WS_ROOT + "upload/Image/" + chat.getMedia_name();
                pathToDownload = AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + chat.getUnique_id() + AppConstants.FileExtension.IMAGE.extension;
                break;
            case 5:
                //Image Sender
                holder.img_image.setBackgroundResource(R.drawable.ic_image_disable);
                holder.img_image.setImageResource(R.drawable.clip_image_send);
                urltoDownload = WSConstants.WS_ROOT + "upload/Image/" + chat.getMedia_name();
                pathToDownload = AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + chat.getUnique_id() + AppConstants.FileExtension.IMAGE.extension;
                break;

            case 6:
                //video Receiver
                holder.img_image.setBackgroundResource(R.drawable.ic_video_download);
                holder.img_image.setImageResource(R.drawable.clip_video_receive);
                urltoDownload = WSConstants.WS_ROOT + "upload/Video/" + chat.getMedia_name();
                pathToDownload = AppGlobal.getWisperAppVedioDirectory().getAbsolutePath() + "/" + chat.getUnique_id() + AppConstants.FileExtension.VIDEO.extension;
                break;
            case 7:
                holder.img_image.setBackgroundResource(R.drawable.ic_video_disable);
                holder.img_image.setImageResource(R.drawable.clip_video_send);
                urltoDownload = WSConstants.WS_ROOT + "upload/Video/" + chat.getMedia_name();
                pathToDownload = AppGlobal.getWisperAppVedioDirectory().getAbsolutePath() + "/" + chat.getUnique_id() + AppConstants.FileExtension.VIDEO.extension;
                break;

            case 8:
                //Audio Receiver
                holder.img_image.setBackgroundResource(R.drawable.ic_audio_download);
                holder.img_image.setImageResource(R.drawable.clip_audio_receive);
                urltoDownload = WSConstants.WS_ROOT + "upload/Audio/" + chat.getMedia_name();
                pathToDownload = AppGlobal.getWisperAppAudioDirectory().getAbsolutePath() + "/" + chat.getUnique_id() + AppConstants.FileExtension.AUDIO.extension;
                break;
            case 9:
                //Audio Sender
                holder.img_image.setBackgroundResource(R.drawable.ic_audio_disable);
                holder.img_image.setImageResource(R.drawable.clip_audio_send);
                urltoDownload = WSConstants.WS_ROOT + "upload/Audio/" + chat.getMedia_name();
                pathToDownload = AppGlobal.getWisperAppAudioDirectory().getAbsolutePath() + "/" + chat.getUnique_id() + AppConstants.FileExtension.AUDIO.extension;
                break;
            // Forwarded lyfe media (11 to 14) is fetched from the Image folder and saved as an
            // image, matching where deleteMedia looks for it.
            case 11:
                //Forwared Lyfe
                holder.img_image.setBackgroundResource(R.drawable.ic_forwared_download);
                holder.img_image.setImageResource(R.drawable.clip_forwared_receive);  //lyfe
                urltoDownload = WSConstants.WS_ROOT + "upload/Image/" + chat.getMedia_name();
                pathToDownload = AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + chat.getUnique_id() + AppConstants.FileExtension.IMAGE.extension;
                break;
            case 12:
                holder.img_image.setBackgroundResource(R.drawable.ic_forwared_download);
                holder.img_image.setImageResource(R.drawable.clip_forwared_receive); //lyfe
                urltoDownload = WSConstants.WS_ROOT + "upload/Image/" + chat.getMedia_name();
                pathToDownload = AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + chat.getUnique_id() + AppConstants.FileExtension.IMAGE.extension;
                break;
            case 13:
                holder.img_image.setBackgroundResource(R.drawable.ic_lyfe_disable);
                holder.img_image.setImageResource(R.drawable.clip_forwared_send);  //lyfe
                urltoDownload = WSConstants.WS_ROOT + "upload/Image/" + chat.getMedia_name();
                pathToDownload = AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + chat.getUnique_id() + AppConstants.FileExtension.IMAGE.extension;
                break;
            case 14:
                holder.img_image.setBackgroundResource(R.drawable.ic_lyfe_disable);
                holder.img_image.setImageResource(R.drawable.clip_forwared_send);  //lyfe
                urltoDownload = WSConstants.WS_ROOT + "upload/Image/" + chat.getMedia_name();
                pathToDownload = AppGlobal.getWisperAppImageDirectory().getAbsolutePath() + "/" + chat.getUnique_id() + AppConstants.FileExtension.IMAGE.extension;
                break;
        }


        // Cancels the previous task first so a stale download cannot report into this message
        // after the new one starts.
        cancelDownloading();

        downloadTask = new DownloadTask(urltoDownload, pathToDownload, context);

        // Same executor choice as the upload: the thread pool from API level 11 so downloads do
        // not queue behind each other.
        if (Build.VERSION.SDK_INT >= 11) {
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            downloadTask.execute();
        }

    }

    /**
     * Copies one URL to one local file off the UI thread. doInBackground returns "true" or the
     * error text, progress percentages drive the image drawable's level, and onPostExecute stores
     * Downloaded or Download Fail through the outer instance's chat and holder.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * The request values come from the constructor; the varargs passed to execute are empty
         * and not read.
         */
        String urltoDownload, pathToDownload;
        Context context;

        /**
         * Set only when a progress update reports exactly 100; onPostExecute requires it together
         * with the "true" result before storing Downloaded.
         */
        Boolean isComplete = false;

        public DownloadTask(String urltoDownload, String pathToDownload, final Context context) {
            super();
            this.pathToDownload = pathToDownload;
            this.urltoDownload = urltoDownload;
            this.context = context;

        }

        /**
         * Before starting background thread
         * */
        @Override
        protected void onPreExecute() {
            // No setup beyond AsyncTask's own; the Downloading state was already drawn by
            // startMediaDownloading.
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... f_url) {
            URLConnection conection = null;
            InputStream input = null;
            OutputStream output = null;
            try {

                // The content length comes from this first connection; the data itself is read
                // through url.openStream(), which opens its own connection.
                URL url = new URL(urltoDownload);
                conection = url.openConnection();
                conection.connect();
                // used to report the download progress in percent
                int lenghtOfFile = conection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream(), 2048);
                // Output stream


                output = new FileOutputStream(pathToDownload);

                // Reads in 1024-byte chunks through a 2048-byte buffered stream and writes each
                // chunk straight to the output file.
                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;
                // Stops at end of stream or once the task is cancelled. A cancelled task still
                // returns from here, but AsyncTask then calls onCancelled instead of
                // onPostExecute, so no status is written. Progress example: 51200 of 102400 bytes
                // publishes "50".
                while ((count = input.read(data)) != -1 && !isCancelled() ) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // Reached only after every chunk has been written and both streams closed.
                return "true";
            } catch (Exception e) {


                // String.valueOf turns a null exception message into "null", so onPostExecute
                // never compares a null response.
                return String.valueOf(e.getMessage());
            } finally {
                try {
                    // The finally block closes again on every path; closing an already closed
                    // stream does no harm and any error here is ignored.
                    if (output != null) output.close();
                } catch (Exception ignored) {
                }
                try {
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
                // Only the HTTP connection used for the length is disconnected; the stream from
                // openStream is closed above.
                if (conection instanceof HttpURLConnection) {
                    ((HttpURLConnection) conection).disconnect();
                }
            }
        }

        /**
         * Runs on the UI thread. Values above 100 are skipped; the level is the percent times 100,
         * e.g. 50 becomes 5000, within the 0 to 10000 range Drawable levels use, so a clip
         * drawable fills in step.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            if (Integer.parseInt(progress[0]) <= 100) {
                try {
                    if (Integer.parseInt(progress[0]) == 100) {
                        isComplete = true;
                    }
                    // Any exception here, such as the image having no drawable, is swallowed, so a
                    // row without a progress drawable still downloads.
                    holder.img_image.getDrawable().setLevel(Integer.parseInt(progress[0]) * 100);
                } catch (Exception e) {
                }
            }

        }

        /**
         * Runs on the UI thread with doInBackground's result.
         */
        @Override
        protected void onPostExecute(String response) {
            // With isConversionOn the row is redrawn from the stored status right away; otherwise
            // only the status is stored.
            if (AppConstants.isConversionOn) {
                if (response.equals("true") && isComplete) {
                    updateChatStatus(context, "Downloaded");
                    // Redraws from the status just stored, so a sender's finished download draws
                    // as Delivered because updateChatStatus stores Delivered for the sender.
                    RefreshStatusforCell(context, chat.getMedia_status(), chat.getCell_type());
                } else {
                    updateChatStatus(context, "Download Fail");
                    RefreshStatusforCell(context, chat.getMedia_status(), chat.getCell_type());
                }
            } else {
                if (response.equals("true") && isComplete) {
                    updateChatStatus(context, "Downloaded");
                } else {
                    updateChatStatus(context, "Download Fail");
                }
            }
        }
    }


    /**
     * Cancels with interruption allowed and forgets the task; the read loop also checks
     * isCancelled between chunks.
     */
    public void cancelDownloading() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }


    /**
     * Stores a media status on the chat inside a transaction on the activity's realm. Downloaded
     * is special: when the logged-in user sent the message it is stored as Delivered, so the
     * sender's row keeps its sent look; every other value is stored as given.
     */
    public void updateChatStatus(Context context, String media_status) {
        Realm realm = ((ChatActivity) context).realm;

        try {
            realm.beginTransaction();

            switch (media_status) {
                case "Downloaded":
                    // Example: a sender finishing a download stores Delivered; a receiver stores
                    // Downloaded.
                    if (chat.getSender_id().equals(((ChatActivity) context).user.getId())) {
                        chat.setMedia_status("Delivered");
                    } else {
                        chat.setMedia_status("Downloaded");
                    }

                    break;


                default:
                    chat.setMedia_status(media_status);

                    break;
            }

            realm.commitTransaction();
        } catch (Exception e) {
            // Commits a transaction left open by the failure so the activity's realm is not stuck
            // inside it, then reports the exception to Crashlytics.
            if (realm.isInTransaction())
                realm.commitTransaction();
            e.printStackTrace();
            Crashlytics.logException(e);
        }


    }


    /**
     * Removes the local media file for the chat. Forwarded lyfe cells (11 to 14) are kept unless
     * every check in the condition passes; other cell types go straight to the file checks.
     */
    public void deleteMedia(Realm realm, Context context) {
        switch (chat.getCell_type()) {
            case 11:
            case 12:
            case 13:
            // The file is deleted only when no other undeleted chat with another message id shares
            // this unique id, the lyfe owner is not the current user, is not a friend, and the
            // lyfe is not public.
            case 14:
                // forwarded lyfe media is kept while it is still referenced or visible to this user
                if (realm.where(Chat.class).equalTo("Unique_id", chat.getUnique_id()).notEqualTo("Message_id", Integer.valueOf(chat.getMessage_id())).equalTo("Is_deleted", Integer.valueOf(0)).count() == 0L
                        && !(chat.getLyfe_owner_name().equals(((SocketBaseActivity) context).user.getUser_name()))
                        && !(new ContactDBM(realm).isUserFriends(chat.getLyfe_owner_name()))
                        && !(new LyfDBM(realm).chekLyfeIsPublic(chat))) {
                    // Every check passed, so the break continues to the file deletion below.
                    break;
                }
                // At least one check failed, so the file is kept and nothing else runs.
                return;


        }
        // The unique id forms the file name, so a name that is not a single path component is
        // skipped without deleting anything.
        if (!isPlainFileName(chat.getUnique_id())) {
            return;
        }
        // The file location mirrors startMediaDownloading: image directory for 4, 5 and 11 to 14,
        // video for 6 and 7, audio for 8 and 9; other cell types delete nothing.
        switch (chat.getCell_type()) {
            case 4:
            case 5:
            case 11:
            case 12:
            case 13:
            case 14:
                // Missing files are skipped; the result of delete is not checked.
                File fIamge = new File(AppGlobal.getWisperAppImageDirectory().getAbsoluteFile() + "/" + chat.getUnique_id() + AppConstants.FileExtension.IMAGE.extension);
                if (fIamge.exists()) {
                    fIamge.delete();
                }
                break;
            case 6:
            case 7:
                File fVideo = new File(AppGlobal.getWisperAppVedioDirectory().getAbsoluteFile() + "/" + chat.getUnique_id() + AppConstants.FileExtension.VIDEO.extension);

                if (fVideo.exists()) {
                    fVideo.delete();
                }
                break;
            case 8:
            case 9:
                File fAudio = new File(AppGlobal.getWisperAppAudioDirectory().getAbsoluteFile() + "/" + chat.getUnique_id() + AppConstants.FileExtension.AUDIO.extension);
                if (fAudio.exists()) {
                    fAudio.delete();
                }
                break;
        }


    }

    /**
     * Shows the sticker named by the chat's message, trying in order a bundled drawable with
     * exactly that name, a file already in the local sticker folder, and a download from the
     * server that is then saved locally. Each path that finds the image stores Downloaded and
     * redraws.
     */
    public void startStickerDownloading(Context mContext) {
        // getIdentifier returns 0 when no drawable has that name, which sends the lookup on to the
        // file paths below.
        int resID = mContext.getResources().getIdentifier(chat.getMessage(), "drawable", mContext.getPackageName());
        if (resID != 0) {
            holder.img_sticker.setImageResource(resID);
        } else if (resID == 0) {
            // The sticker set is the text before the first "_": for "Cats_03.png", set[0] is
            // "Cats".
            String[] set = chat.getMessage().split("_");
            // Both the set and the full name become path components, so either one failing
            // isPlainFileName stores Download Fail and stops.
            if (!isPlainFileName(set[0]) || !isPlainFileName(chat.getMessage())) {
                updateChatStatus(mContext, "Download Fail");
                return;
            }
            // Local layout is sticker directory / set / full name, e.g. "<sticker
            // dir>/Cats/Cats_03.png".
            File imgFile = new File(String.format("%s/%s/%s", AppGlobal.getStickerDir(mContext), set[0], chat.getMessage()));
            // Found locally, so it is decoded at full size and no request is made.
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                holder.img_sticker.setImageBitmap(myBitmap);
                updateChatStatus(mContext, "Downloaded");
                RefreshStatusforCell(mContext, chat.getMedia_status(), chat.getCell_type());

            } else {
                // The server path repeats the local layout: upload/Sticker/set/name under WS_ROOT.
                String url = WSConstants.WS_ROOT + "upload/Sticker/" + set[0] + "/" + chat.getMessage();
                // The completion callback rebuilds the save folder from this tag, so the tag must
                // hold the set name when the load completes.
                holder.img_sticker.setTag(set[0]);
                ((ChatActivity) mContext).getImageLoader().displayImage(url, holder.img_sticker, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Start and failure only store the status; the row is redrawn from the
                        // completion handler.
                        updateChatStatus(mContext, "Downloading");
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        updateChatStatus(mContext, "Download Fail");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The set folder is created on first use.
                        File mydir = new File(AppGlobal.getStickerDir(mContext).getAbsolutePath(), "/" + view.getTag().toString() + "/");

                        if (!mydir.exists()) {
                            mydir.mkdirs();
                        }

                        // The file takes the full sticker name, so the next call finds it through
                        // the local-file branch.
                        File output = new File(mydir, chat.getMessage());
                        FileOutputStream fos = null;
                        try {

                            fos = new FileOutputStream(output);
                            // Re-encoded as PNG whatever the source format; PNG is lossless, so
                            // the quality value of 100 has no effect.
                            loadedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                            ((ImageView) view).setImageBitmap(loadedImage);
                            // Stored as Downloaded, then the row is redrawn from the stored value,
                            // which is Delivered when the current user sent it.
                            updateChatStatus(mContext, "Downloaded");
                            RefreshStatusforCell(mContext, chat.getMedia_status(), chat.getCell_type());
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception ignored) {
                                }
                            }
                            // A write failure stores and draws Download Fail after closing the
                            // stream.
                            updateChatStatus(mContext, "Download Fail");
                            RefreshStatusforCell(mContext, "Download Fail", chat.getCell_type());
                        }
                    }

                    // A cancelled load changes nothing, so the status stays Downloading.
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }


    /**
     * Draws the sticker without downloading. A name with an extension first looks up a bundled
     * drawable by its lowercased base name ("Cats_03.png" becomes "cats_03"). Failing that, it
     * loads the local file from the set folder named by the text before the last "_". A name with
     * "." but no "_" uses the whole name as the set folder.
     */
    public void DisplaySticker(Context mContext) {

        // A name with "." takes the bundled-drawable-then-local-file path; a name without "." only
        // tries the bundled drawable.
        if (chat.getMessage().contains(".")) {

            int resID = mContext.getResources().getIdentifier(chat.getMessage().substring(0, chat.getMessage().lastIndexOf(".")).toLowerCase(), "drawable", mContext.getPackageName());
            if (resID != 0) {
                holder.img_sticker.setImageResource(resID);

            } else {
                // The target is 150dp in pixels, used as both width and height; at a density of
                // 2.0 that is 300, so calculateInSampleSize compares the file against 300x300.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, mContext.getResources().getDisplayMetrics());

                // Example: "Cats_03.png" gives the set "Cats"; "Cats.png" has no "_" and uses
                // "Cats.png" itself as the folder.
                String stickerSet = chat.getMessage().lastIndexOf("_") < 0 ? chat.getMessage()
                        : chat.getMessage().substring(0, chat.getMessage().lastIndexOf("_"));
                // If either part is not a single path component nothing is drawn, and the sticker
                // view keeps what it showed before.
                if (isPlainFileName(stickerSet) && isPlainFileName(chat.getMessage())) {
                    String local_path = String.format("%s/%s/%s", AppGlobal.getStickerDir(mContext).getAbsolutePath(), stickerSet, chat.getMessage());
                    holder.img_sticker.setImageBitmap(decodeSampledBitmapFromUri(local_path, size, size));
                }
            }

        } else {
            // Lowercased before the lookup, e.g. "Smile" looks for a drawable named "smile"; when
            // none exists the view is left unchanged.
            int resID = mContext.getResources().getIdentifier(chat.getMessage().toLowerCase(), "drawable", mContext.getPackageName());
            if (resID != 0) {
                holder.img_sticker.setImageResource(resID);
            }
        }


    }


    /**
     * Reruns the failed step for this message, chosen by cell type and stored status, then redraws
     * the row. Statuses with no matching case rerun nothing and only redraw.
     */
    public void retryUploadDownload(Context activity) {

        // Per the inline labels: 0 and 3 resend text or redraw the sticker, 2 re-downloads a
        // received sticker, 4, 6 and 8 re-download received media, and 5, 7 and 9 redo whichever
        // sending step failed.
        switch (chat.getCell_type()) {
            case 0:
            case 3:
                // "Upload Fail" resends the text through setTextMssage; "Download Fail" only
                // redraws the sticker from what is already available.
                switch (chat.getMedia_status()) {
                    case "Upload Fail":
                        setTextMssage(activity);
                        break;
                    case "Download Fail":
                        DisplaySticker(activity);
                        break;

                }
                break;
            case 2:
                //StickerReceiver
                if (chat.getMedia_status().equals("Download Fail")) {
                    startStickerDownloading(activity);
                }
                break;

            case 4: //Image Receiver
            case 6: // Video Receiver
            case 8: // Audio Receiver
                if (chat.getMedia_status().equals("Download Fail")) {
                    startMediaDownloading(activity);
                }
                break;

            // Each stored failure maps to the step that produced it: Upload Fail re-uploads,
            // CompressingFail re-encodes, UploadedNotDelievered re-announces, Download Fail
            // re-downloads.
            case 5://Image Sender
            case 7: // Video Sender
            case 9://Audio Sender

                switch (chat.getMedia_status()) {
                    case "Upload Fail":
                        UploadFileToServer(activity);
                        break;
                    case "CompressingFail":
                        EncodeFileForUpload(activity);
                        break;
                    case "UploadedNotDelievered":
                        sendMediaNotification(activity);
                        break;
                    case "Download Fail":
                        startMediaDownloading(activity);
                        break;
                }

                break;

        }


        // Reads the status after the chosen step returns; steps that run asynchronously update the
        // status and row again when they finish.
        RefreshStatusforCell(activity, chat.getMedia_status(), chat.getCell_type());
    }


}
