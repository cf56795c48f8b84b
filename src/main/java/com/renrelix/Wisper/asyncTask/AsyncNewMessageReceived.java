/*
 * Saves one incoming message on a worker thread and, when the other party is a secure friend,
 * tells the UI and plays a sound. doInBackground reads the current user id from preferences and
 * opens a Realm. For type 15 addressed to this user, it first flags the sender's open
 * timer-request chats as deleted. It then stores the message through MessageHelper and looks the
 * other party up among secure friends. The boolean it returns drives onPostExecute, which sends a
 * local "New message" broadcast and plays the receiving sound only for a true result.
 */
package com.renrelix.Wisper.asyncTask;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.WisperApplication;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.helper.MessageHelper;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.wsmodel.Message;

import io.realm.Realm;
import io.realm.RealmResults;

public class AsyncNewMessageReceived extends AsyncTask<Void, Integer, Boolean> {
    Message message;
    /**
     * Passed straight through to MessageHelper.saveMessage together with the message.
     */
    boolean isForwarded;
    Context mContext;

    public AsyncNewMessageReceived(Context context,Message message, boolean isForwarded) {
        this.mContext = context;
        this.message = message;
        this.isForwarded = isForwarded;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        boolean is_favourite = false;
        // Parsed before the try, so a missing or non-numeric stored id throws out of
        // doInBackground instead of reaching the catch below.
        int user_id = Integer.valueOf(AppGlobal.getStringPreference(WisperApplication.getContext(), "Wisper_User_id"));
        Realm realm = AppGlobal.getWisperDB(mContext);
        try {
            switch (message.getMsgType()) {
                case 15:
                    // Only a type 15 message sent to this user clears that sender's timer
                    // requests; one sent by this user skips to saving.
                    if (message.getReceiverID() == user_id) {
                        // Selects this sender's chats of type MSG_Timer_Request that are still
                        // live (Is_deleted 0); Chat_user holds the id as a string.
                        RealmResults<Chat> result = realm.where(Chat.class)
                                .equalTo("Chat_user", message.getSenderId() + "")
                                .equalTo("Message_type", AppConstants.MessageType.MSG_Timer_Request)
                                .equalTo("Is_deleted", 0).findAll();
                        try {
                            // Realm only allows changes to managed objects inside a write
                            // transaction, so the flags are set between begin and commit.
                            realm.beginTransaction();
                            for (int i = 0; i < result.size(); i++) {
                                result.get(i).setIs_deleted(1);
                            }
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            MessageHelper messageHelper = new MessageHelper(realm,mContext, user_id);
            messageHelper.saveMessage(message, isForwarded);

            //if you want to check it in your's Database
            Contact secureFriend = new ContactDBM(realm).SelectSecureFriendsByWisperid(message.getSenderId() == user_id ? message.getReceiverID() + "" : message.getSenderId() + "");
            if (secureFriend != null) {
                is_favourite = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            realm.close();
            return false;
        } finally {
            realm.close();
        }
        return is_favourite;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Runs on the main thread; only messages whose other party matched a secure friend get
        // here.
        if (aBoolean) {
            Intent in = new Intent("New message");
            in.putExtra("wisper_ids", message.getSender_wisperid());
            in.putExtra("Message_type", message.getMsgType());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);

            //Play Receiving Sound
            if (!SocketBaseActivity.isAppWentToBg) {
                MediaPlayer receiving_sound;
                try {
                    // MediaPlayer.create returns null when the player cannot be built; the
                    // resulting exception is caught and the sound is dropped.
                    receiving_sound = MediaPlayer.create(mContext, R.raw.receiving_sound);
                    receiving_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Releases the native player once playback ends, because a new player
                            // is created for every message.
                            mp.release();
                        }
                    });
                    receiving_sound.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
