package com.renrelix.Wisper.realm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.SocketConstant;
import com.renrelix.Wisper.db.model.InboxData;
import com.renrelix.Wisper.db.model.MessagesData;
import com.renrelix.Wisper.ui.fragment.HomeFragment;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

/**
 * ChatDBM class is used to manage RealmDB actions of chat messages. Chat_user holds the other
 * party's Wisper_id as text, and Message_type 15 rows are timer slots, not messages.
 */
public class ChatDBM {
    private Realm realm;

    public ChatDBM() {
    }

    public ChatDBM(Realm realm) {
        this.realm = realm;
    }

    /**
     * Not deleted, not a slot row, and not yet expired (no Expired_date or a later one).
     */
    private RealmQuery<Chat> liveChats() {
        return realm.where(Chat.class).equalTo("Is_deleted", 0).notEqualTo("Message_type", AppConstants.MessageType.MSG_Timer_Request)
                .beginGroup().isNull("Expired_date").or().greaterThan("Expired_date", AppGlobal.getCurrentDate()).endGroup();
    }

    /**
     * Matches the unique id within one chat user. Returns null when no row matches.
     */
    public Chat SelectChatby_Unique_id(String unique_id, String chat_user) {
        return realm.where(Chat.class).equalTo("Unique_id", unique_id).equalTo("Chat_user", chat_user).findFirst();
    }

    /**
     * Returns 0 when no chat is stored.
     */
    public int getMaxMessageID() {
        Number max = realm.where(Chat.class).max("Message_id");
        return max == null ? 0 : max.intValue();
    }

    /**
     * Every row of one chat user, oldest first, deleted and slot rows included.
     */
    public RealmResults<Chat> getAllMessages(String chat_user) {
        return realm.where(Chat.class).equalTo("Chat_user", chat_user).findAllSorted("Created_date", Sort.ASCENDING);
    }

    /**
     * Displayed messages of this user, sent or received, whose countdown has run out and that are
     * not deleted yet.
     */
    public RealmResults<Chat> getReadMessages(String user_id) {
        return realm.where(Chat.class).equalTo("Is_deleted", 0).notEqualTo("Message_type", AppConstants.MessageType.MSG_Timer_Request)
                .notEqualTo("Countdown", 0).isNotNull("Displayed_date").lessThan("Expired_date", AppGlobal.getCurrentDate())
                .beginGroup().equalTo("Sender_id", user_id).or().equalTo("Reciver_id", user_id).endGroup()
                .findAllSorted("Created_date", Sort.ASCENDING);
    }

    /**
     * Messages to user_id that were neither read on arrival nor displayed, from every chat user
     * except friend_id.
     */
    public int getUnReadMessagesCount(String user_id, String friend_id) {
        return (int) liveChats().equalTo("Reciver_id", user_id).notEqualTo("Chat_user", friend_id)
                .equalTo("Is_read", 0).isNull("Displayed_date").count();
    }

    /**
     * One inbox row per chat user with live messages, newest first; chats of users that are
     * unknown, blocked or hidden are left out. The fragment's timer announces KeyChatSelfDeleted
     * for a user once the latest expiry among that user's messages has passed.
     */
    public ArrayList<InboxData> getUnreadMessage(String user_id, HomeFragment fragment) {
        ArrayList<InboxData> datas = new ArrayList<>();
        RealmResults<Chat> chats = liveChats().notEqualTo("Chat_user", user_id)
                .findAllSorted("Created_date", Sort.DESCENDING).where().distinct("Chat_user");
        for (Chat chat : chats) {
            Contact contact = new ContactDBM(realm).SelectSecureContactByWisperid(chat.getChat_user());
            InboxData data = contact == null ? null : getInboxData(contact);
            if (data == null) continue;
            datas.add(data);
            Date expiry = realm.where(Chat.class).equalTo("Chat_user", chat.getChat_user()).equalTo("Is_deleted", 0).notEqualTo("Message_type", AppConstants.MessageType.MSG_Timer_Request).maximumDate("Expired_date");
            if (expiry != null && expiry.after(AppGlobal.getCurrentDate()) && fragment.timer != null && fragment.getActivity() != null) {
                final Context context = fragment.getActivity().getApplicationContext();
                final int wisper_id = contact.getWisper_id();
                fragment.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SocketConstant.KeyChatSelfDeleted).putExtra("wisper_id", wisper_id));
                    }
                }, expiry);
            }
        }
        return datas;
    }

    /**
     * The inbox row of the sender with this Wisper_user_id, or null when the sender is not a
     * secure contact or has no live message.
     */
    public InboxData getUnreadMessageFromSenderWisperId(String wisper_user_id) {
        Contact contact = new ContactDBM(realm).SelectSecureContactByWisper_User_id(wisper_user_id);
        return contact == null ? null : getInboxData(contact);
    }

    /**
     * userId is the sender of the newest message, so it equals the current user's id when the
     * current user wrote last.
     */
    private InboxData getInboxData(Contact contact) {
        String chat_user = contact.getWisper_id() + "";
        RealmResults<Chat> chats = liveChats().equalTo("Chat_user", chat_user).findAllSorted("Created_date", Sort.DESCENDING);
        if (chats.size() == 0) return null;
        Chat last = chats.first();
        InboxData data = new InboxData();
        data.contct = contact;
        data.userId = last.getSender_id();
        data.senderWisperId = contact.getWisper_user_id();
        data.imagename = contact.getImage_name();
        data.wisperContactid = contact.getRecord_id() + "";
        data.lastSeen_date = last.getCreated_date();
        data.lastSeen = getLastSeen(last.getCreated_date());
        data.numberOfUnreadMessage = (int) chats.where().equalTo("Sender_id", chat_user).equalTo("Is_read", 0).isNull("Displayed_date").count();
        data.isLyfeAvailable = new LyfDBM(realm).isUserLyfAvailable(contact.getWisper_id());
        data.inboxItem = data.new InboxItem(3);
        return data;
    }

    /**
     * Time since date in LyfDBM.getStringTime's words, e.g. "5m ago".
     */
    public String getLastSeen(Date date) {
        return new LyfDBM(realm).getStringTime((AppGlobal.getCurrentDate().getTime() - date.getTime()) / 1000);
    }

    /**
     * Wraps a chat row for the chat list, with date shown as e.g. "09:05 PM".
     */
    public static MessagesData setMessageData(Chat chat, Date date) {
        MessagesData data = new MessagesData();
        data.chat = chat;
        data.unique_id = chat.getUnique_id();
        data.time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date);
        return data;
    }
}
