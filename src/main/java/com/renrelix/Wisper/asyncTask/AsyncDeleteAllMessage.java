/*
 * Deletes a batch of chat messages in a single Realm transaction, identified by a quoted,
 * comma-separated list of unique IDs. Each message's media is removed first. A chat with a pinned
 * contact is only marked deleted; every other chat is removed outright. The result string is
 * "true" on success or the exception message on failure.
 */
package com.renrelix.Wisper.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.MessagesData;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.ContactDBM;

import io.realm.Realm;

public class AsyncDeleteAllMessage extends AsyncTask<Void, Integer, String> {

    Context mContext;
    String string;
    String login_id;

    public
    AsyncDeleteAllMessage(Context context, String uniquids, String login_id) {
        mContext = context;
        this.string = uniquids;
        this.login_id = login_id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {
        Realm realm = AppGlobal.getWisperDB(mContext);
        try {
            realm.beginTransaction();
            // Stripping quotes and splitting on commas turns "'a1','b2'" into ["a1","b2"].
            string = string.replace("'", "");
            String uniqueIds[]= string.split(",");
            for (String uniquids : uniqueIds
                    ) {
                Chat chat = realm.where(Chat.class).equalTo("Unique_id", uniquids).findFirst();
                // IDs with no matching Chat are skipped silently.
                if (chat == null) {
                    continue;
                }
                MessagesData messagesData = new MessagesData();
                messagesData.chat = chat;
                // Media is deleted for every found chat, including pinned chats that are only
                // marked deleted.
                messagesData.deleteMedia(realm, mContext);
                // Chats whose other party is a pinned user are kept and marked is_deleted = 1; all
                // others are removed from Realm.
                if (login_id.equals(chat.getSender_id())) {
                    if (new ContactDBM(realm).isPinnuser(chat.getReciver_id())) {
                        chat.setIs_deleted(1);
                    } else {
                        chat.deleteFromRealm();
                    }
                } else if (login_id.equals(chat.getReciver_id())) {
                    if (new ContactDBM(realm).isPinnuser(chat.getSender_id())) {

                        chat.setIs_deleted(1);
                    } else {
                        chat.deleteFromRealm();
                    }
                } else {
                    chat.deleteFromRealm();
                }
            }
            realm.commitTransaction();
        } catch (Exception e) {
            // The transaction is left as is here, and the finally block still closes the realm.
            return e.getMessage();
        } finally {
            realm.close();
        }
        return "true";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

    }

}
