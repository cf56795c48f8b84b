/*
 * Stores a batch of older messages on a worker thread, then reports which of them were already
 * read and tells the UI the batch is done. doInBackground walks OldMessages. For types 2, 4, 5, 12
 * and 13 it rewrites the receiver and slot time before saving, so a message sent to several
 * friends can be saved once per friend. Every save goes through addMessage, which collects into
 * messageids the ids that MessageHelper reports as already read. After the batch, a run with the
 * first-time preference set adds an infinite timer slot per chat user. onPostExecute then emits
 * those ids as "batch_delivered" over the socket and broadcasts "Old Messages".
 */
package com.renrelix.Wisper.asyncTask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.renrelix.Wisper.WisperApplication;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.helper.MessageHelper;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.wsmodel.Message;
import com.renrelix.Wisper.wsmodel.OldMessages;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncOldMessageReceived extends AsyncTask<Void, Integer, String> {

    OldMessages oldMessages;
    Context mContext;
    private int user_id;
    /**
     * Filled on the worker thread by addMessage and read in onPostExecute, which AsyncTask runs
     * only after doInBackground has returned.
     */
    final ArrayList<Integer> messageids = new ArrayList<>();


    public AsyncOldMessageReceived(Context context, OldMessages oldMessages) {
        this.mContext = context;
        this.oldMessages = oldMessages;
        // Parsed on the thread that builds the task, so a missing or non-numeric id throws from
        // the constructor.
        user_id = Integer.valueOf(AppGlobal.getStringPreference(WisperApplication.getContext(), "Wisper_User_id"));
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        // Closed in the finally below, after every message and the first-run step have been
        // written.
        Realm realm = AppGlobal.getWisperDB(mContext);
        try {

            final ArrayList<Message> messages = oldMessages.getMessages();
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                switch (message.getMsgType()) {
                    case 2:
                    case 4:
                    case 5:
                    case 12:
                    case 13:
                        // Messages this user sent go through the friend list; a friends_id of "0"
                        // saves the message unchanged.
                        if (message.getSenderId() == user_id) {
                            if (!message.getFriends_id().equals("0")) {
                                try {
                                    // Ids and slot times are paired by position. For friends_id
                                    // "3,8" with slot_time "0,60", one copy is saved with receiver
                                    // 3, and 8 is skipped because its slot is not "0".
                                    if (message.getFriends_id().contains(",")) {
                                        String[] friends_ids = message.getFriends_id().split(",");
                                        String[] friends_slot_time = message.getSlot_time().split(",");
                                        for (int m = 0; m < friends_ids.length; m++) {
                                            if (friends_slot_time[m].equals("0")) {
                                                // The same Message object is changed and saved again
                                                // for each matching friend, so each save sees the
                                                // receiver set just before it.
                                                message.setReceiverID(Integer.valueOf(friends_ids[m]));
                                                message.setSlot_time("0");
                                                addMessage(realm, message);
                                            }
                                        }
                                    } else {
                                        // A single friend id is saved only when its slot time is
                                        // "0"; otherwise nothing is stored for this message.
                                        if (message.getSlot_time().equals("0")) {
                                            message.setReceiverID(Integer.parseInt(message.getFriends_id()));
                                            message.setSlot_time("0");
                                            addMessage(realm, message);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                addMessage(realm, message);
                            }
                        } else {
                            // An incoming message with a friend list is stored as addressed to
                            // this user with slot "0".
                            if (!message.getFriends_id().equals("0")) {
                                try {
                                    message.setReceiverID(user_id);
                                    message.setSlot_time("0");
                                    addMessage(realm, message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                addMessage(realm, message);
                            }
                        }
                        break;
                    case 15:
                        // Same timer-request cleanup as for a live message; unlike the live case,
                        // the message is then also saved through addMessage.
                        if (message.getReceiverID() == user_id) {
                            RealmResults<Chat> result = realm.where(Chat.class)
                                    .equalTo("Chat_user", message.getSenderId() + "")
                                    .equalTo("Message_type", AppConstants.MessageType.MSG_Timer_Request)
                                    .equalTo("Is_deleted", 0).findAll();
                            try {
                                realm.beginTransaction();
                                for (int j = 0; j < result.size(); j++) {
                                    result.get(j).setIs_deleted(1);
                                }
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        addMessage(realm, message);


                        break;
                    default:
                        addMessage(realm, message);
                        break;
                }
            }


            // The flag is cleared before the query, so even if the query fails this block does not
            // run on later batches.
            if (AppGlobal.getBooleanPreference(WisperApplication.getContext(), "PREF_isFirstOldMessages")) {
                AppGlobal.setBooleanPreference(WisperApplication.getContext(), false, "PREF_isFirstOldMessages");
                // Needs mContext to be a SocketBaseActivity; any other context throws a
                // ClassCastException, which the outer catch returns as the result.
                Date lastSeendate = ((SocketBaseActivity) mContext).user.getLastseen_date();
                // Live, non-timer-request chats with Countdown 0 created at or before the user's
                // last-seen date, sorted by Displayed_date descending and then made distinct on
                // Chat_user, so each chat user appears once.
                RealmResults<Chat> results = realm.where(Chat.class)
                        .equalTo("Is_deleted", 0).notEqualTo("Message_type", AppConstants.MessageType.MSG_Timer_Request)
                        .lessThanOrEqualTo("Created_date", lastSeendate)
                        .equalTo("Countdown", 0)
                        .findAllSorted("Displayed_date", Sort.DESCENDING).where().distinct("Chat_user");
                if (results.size() > 0) {
                    realm.beginTransaction();
                    for (Chat chat : results) {
                        // The slot is placed one second after the chat's creation time, e.g. a
                        // chat created at t ms gets a slot at t + 1000 ms.
                        AppGlobal.AddChatimerSlotChat(realm, chat, chat.getCreated_date().getTime() + 1000, AppConstants.MsgItem.SLOT_TIMER_INFINITE);
                    }
                    realm.commitTransaction();
                }
            }

        } catch (Exception e) {
            // The error is reported to Crashlytics and its message becomes the result;
            // onPostExecute does not read the result, so the broadcast is sent either way.
            Crashlytics.logException(e);
            return e.getMessage();
        } finally {
            realm.close();
        }
        return "true";
    }

    /**
     * Builds a fresh MessageHelper per message on the given Realm; it must run on the thread that
     * opened that Realm.
     */
    public void addMessage(Realm realm, Message message) {
        MessageHelper messageHelper = new MessageHelper(realm, mContext, user_id);
        // A true return from saveMessage marks the message as already read, and its id is queued
        // for the delivered report.
        boolean isAlreadyRead = messageHelper.saveMessage(message, false);
        if (isAlreadyRead) {
            messageids.add(message.getMsgID());
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // No socket call is made when no saved message came back as already read.
        if (messageids.size() > 0) {
            try {
                JSONObject obj = new JSONObject();
                JSONArray uniqueids = new JSONArray(messageids);
                obj.put("uniqueIds", uniqueids);
                obj.put("msgstatus", 1);
                // The payload is a one-element array holding {uniqueIds, msgstatus: 1}; the
                // server's acknowledgement is ignored.
                AppConstants.socketIOClient.emit("batch_delivered", new JSONArray().put(0, obj), new Acknowledge() {
                    @Override
                    public void acknowledge(JSONArray arguments) {
                        //Do nothing
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent in = new Intent("Old Messages");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
    }

}
