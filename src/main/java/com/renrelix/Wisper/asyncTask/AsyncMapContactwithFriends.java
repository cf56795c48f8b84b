/*
 * Runs off the main thread to write the server's friends list into the local Realm database, then
 * reports back on the main thread. doInBackground opens one database instance and applies every
 * friend in a single transaction, matching or creating a Contact row and filling it through
 * mapFriend. It then reads the combined local friend list through ContactDBM and returns it.
 * onPostExecute passes that list to the receiver: through OnConactSychComplete when nothing
 * failed, or through OnError together with the error text. The error field is the only state
 * shared between the background step and the main-thread step.
 */
package com.renrelix.Wisper.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.db.model.SearchedFriendsObj;
import com.renrelix.Wisper.interfaces.OnConactSychCompletionreceiver;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Phone;
import com.renrelix.Wisper.wsmodel.WisperContactData;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Saves the server's friends list into Realm Contact rows. A friend is matched to a stored row by
 * Wisper_id, else through a stored Phone with the same number, else gets a new row. The receiver
 * then gets the app users from the phone book who are not friends yet.
 */
public class AsyncMapContactwithFriends extends AsyncTask<Void, Void, ArrayList<SearchedFriendsObj>> {
    /**
     * Used only to open the database; the instance is closed again in the finally block.
     */
    Context context;
    OnConactSychCompletionreceiver completionreceiver;
    /**
     * Server records to merge; entries without an id are skipped.
     */
    ArrayList<WisperContactData> friends;
    /**
     * Set only in the catch block, so a null value here means every friend was saved and
     * committed.
     */
    String error;

    public AsyncMapContactwithFriends(Context context, OnConactSychCompletionreceiver completionreceiver, ArrayList<WisperContactData> friends) {
        this.context = context;
        this.completionreceiver = completionreceiver;
        this.friends = friends;
    }

    @Override
    protected ArrayList<SearchedFriendsObj> doInBackground(Void... params) {
        // Closed in the finally block; that runs after the return value below has been computed,
        // so the ContactDBM query still sees an open instance.
        Realm realm = AppGlobal.getWisperDB(context);
        try {
            // One transaction for the whole list: a failure on any friend rolls back all of them,
            // not just the failing one.
            realm.beginTransaction();
            for (WisperContactData friend : friends) {
                // Without an id, a friend cannot be matched by Wisper_id and cannot be stored
                // usefully, so it is skipped.
                if (friend.getId() == null)
                    continue;
                Contact contact = realm.where(Contact.class).equalTo("Wisper_id", friend.getId()).findFirst();
                // Fallback for a phone-book contact not yet linked to the server: its stored Phone
                // row carries the Record_id of the Contact to reuse. If that Contact is gone, a
                // new row is created below.
                if (contact == null && friend.getPhone_number() != null && friend.getPhone_number().length() > 0) {
                    Phone phone = realm.where(Phone.class).equalTo("just_phone", friend.getPhone_number()).findFirst();
                    if (phone != null)
                        contact = realm.where(Contact.class).equalTo("Record_id", phone.getRecord_id()).findFirst();
                }
                if (contact == null)
                    contact = realm.createObject(Contact.class);
                mapFriend(contact, friend);
            }
            realm.commitTransaction();
            // The query runs after the commit, so it sees the rows just written.
            return new ContactDBM(realm).SelectedFriendsFromLocal();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception may have come from the commit or the query, after the transaction had
            // already ended, so cancel only if one is still open.
            if (realm.isInTransaction())
                realm.cancelTransaction();
            error = e.getMessage() == null ? e.toString() : e.getMessage();
            // Even on failure the receiver gets whatever is stored locally, so the list it shows
            // is never left empty just because of the error.
            return new ContactDBM(realm).SelectedFriendsFromLocal();
        } finally {
            realm.close();
        }
    }

    /**
     * Server numbers may be missing; a missing value is stored as 0, e.g. a null country code
     * becomes 0.
     */
    private static int value(Integer i) {
        return i == null ? 0 : i;
    }

    /**
     * Counters and flags go through value(), so a missing number overwrites the stored one with 0.
     * Text, date and boolean-like fields are written only when present, so they keep their
     * previous value. Must run inside the open transaction.
     */
    private void mapFriend(Contact contact, WisperContactData friend) {
        contact.setWisper_id(friend.getId());
        contact.setWisper_contact_id(value(friend.getContact_id()));
        if (friend.getUser_name() != null)
            contact.setWisper_user_id(friend.getUser_name());
        if (friend.getPhone_number() != null)
            contact.setPhone_number(friend.getPhone_number());
        contact.setCountry_code(value(friend.getCountry_code()));
        // Every friend from the server is marked as an app user, whatever row it was matched to.
        contact.setIs_wisper_user(1);
        contact.setRelation_status(value(friend.getStatus()));
        contact.setRelation_source(value(friend.getRelation_source()));
        contact.setUpdate_relation_source(value(friend.getUpdated_relation_source()));
        contact.setIs_hide(value(friend.getIsHide()));
        contact.setIs_blocked(value(friend.getIsBlocked()));
        contact.setIs_sender(value(friend.getIsSender()));
        contact.setIs_deleted_user(value(friend.getIs_deleted()));
        contact.setIs_last_seen_on(value(friend.getLastseen_pref()));
        contact.setIs_chat_eye_on(value(friend.getChat_eye_pref()));
        if (friend.getIsLyfeVisible() != null)
            contact.setIsLyfeVisible(friend.getIsLyfeVisible());
        if (friend.getIsPinned() != null)
            contact.setIsPinned(friend.getIsPinned());
        if (friend.getIsFavorite() != null)
            contact.setIsFavorite(friend.getIsFavorite());
        if (friend.getIsAllow_push() != null)
            contact.setIsAllow_push(friend.getIsAllow_push());
        if (friend.getSlot_time() != null)
            contact.setSlot_Time(friend.getSlot_time());
        if (friend.getApp_version() != null)
            contact.setApp_version(friend.getApp_version());
        contact.setLive_viewer(value(friend.getLive_viewer()));
        contact.setLike_count(value(friend.getLikes()));
        if (friend.getLastseen_date() != null)
            contact.setLast_seen_inapp(friend.getLastseen_date());
        if (friend.getImage_name() != null)
            contact.setImage_name(friend.getImage_name());
        if (friend.getEmail() != null)
            contact.setEmail(friend.getEmail());
    }

    @Override
    protected void onPostExecute(ArrayList<SearchedFriendsObj> result) {
        // Without a receiver the result is dropped; the database was already updated in the
        // background.
        if (completionreceiver == null)
            return;
        if (error == null)
            completionreceiver.OnConactSychComplete(result);
        else
            completionreceiver.OnError(result, error);
    }
}
