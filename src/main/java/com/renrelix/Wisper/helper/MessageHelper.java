/*
 * Turns a socket Message into a Realm Chat row for the signed-in user. It either refreshes the row
 * that already has the same unique id for the same conversation partner, or creates a new one. For
 * new rows, saveMessage copies the fields and decrypts the text through the hosting
 * SocketBaseActivity. It then picks a media status by message type and, for slot-time replies,
 * updates the contact and broadcasts the change. saveMessage opens and commits or cancels its own
 * transactions on the Realm given to the constructor, so it must not be called while that Realm is
 * already in a transaction.
 */
package com.renrelix.Wisper.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.ChatDBM;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.wsmodel.Message;

import io.realm.Realm;

import java.io.File;

public class MessageHelper {
    /**
     * Id of the signed-in user; a message whose sender id equals it is treated as outgoing.
     */
    int user_id;
    /**
     * Must be a SocketBaseActivity for decryption, the lyf owner check and the last-seen check to
     * work.
     */
    Context context;
    Realm realm;

    public MessageHelper(Realm realm, Context context, int user_id) {
        this.context = context;
        this.realm = realm;
        this.user_id = user_id;
    }


    /**
     * Returns true only when an existing row was found and already had a displayed date; new rows
     * always return false. isForwarded skips the lookup, so a forwarded message always gets its
     * own new row even when its unique id is already stored.
     */
    public boolean saveMessage(Message message, boolean isForwarded) {
        Chat chat = null;
        boolean isAlreadyRead = false;
        int isRead = 0;
        // is_read is 1 only when the conversion flag is on and the sender matches
        // AppConstants.SenderId; otherwise it is 0.
        if (AppConstants.isConversionOn) {
            isRead = Integer.valueOf(message.getSenderId()).equals(AppConstants.SenderId) ? 1 : 0;
        }
        String chat_user;
        // The conversation key is always the other party, e.g. user_id 7 sending to 12 gives "12",
        // while 12 sending to 7 also gives "12".
        if (message.getSenderId() == user_id) {
            chat_user = "" + message.getReceiverID();
        } else {
            chat_user = "" + message.getSenderId();
        }
        if (!isForwarded) {
            ChatDBM chatDbm = new ChatDBM(realm);
            chat = chatDbm.SelectChatby_Unique_id(message.getUniqueID(), chat_user);
            if (chat != null) {
                try {
                    // A row that was already displayed keeps its delivery status; only date, send
                    // status, read flag and message id are refreshed.
                    isAlreadyRead = chat.getDisplayed_date() != null;

                    realm.beginTransaction();
                    chat.setCreated_date(AppGlobal.convertStringToDate(message.getCreated_date()));
                    if (message.getSendStatus() != null)
                        chat.setStatus_message(message.getSendStatus());
                    if (!isAlreadyRead)
                        if (message.getDeliverStatus() != null)
                            chat.setStatus(Integer.valueOf(message.getDeliverStatus()));
                    chat.setIs_read(isRead);
                    chat.setMessage_id(message.getMsgID());
                    realm.commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }
            }
        }
        // Reached for forwarded messages and for unique ids not yet stored for this partner.
        if (chat == null) {
            try {
                realm.beginTransaction();
                chat = realm.createObject(Chat.class);
                chat.setMessage_id(message.getMsgID());
                if (message.getCreated_date() != null) {
                    chat.setCreated_date(AppGlobal.convertStringToDate(message.getCreated_date()));
                }
                if (message.getSendStatus() != null) {
                    chat.setStatus_message(message.getSendStatus());
                }
                // A missing deliver status is stored as 0.
                chat.setStatus(message.getDeliverStatus() != null ? Integer.valueOf(message.getDeliverStatus()) : 0);
                // Outgoing messages count as displayed at creation; incoming ones only when their
                // status is already 1.
                if (message.getSenderId() == user_id) {
                    chat.setDisplayed_date(chat.getCreated_date());
                    chat.setIs_display(1);
                } else {
                    chat.setDisplayed_date(chat.getStatus() == 1 ? chat.getCreated_date() : null);
                    chat.setIs_display(chat.getStatus() == 1 ? 1 : 0);
                }

                chat.setMessage_type(message.getMsgType());
                if (message.getLyfe_owner_name() != null)
                    chat.setLyfe_owner_name(message.getLyfe_owner_name());

                chat.setReciver_id("" + message.getReceiverID());
                // Messages addressed to receiver wisper id "all" (in any case) are filed under the
                // keyWisperCREWMSG sender instead of the real sender id.
                chat.setSender_id((message.getReceiver_wisperid().equalsIgnoreCase("all")) ? AppConstants.keyWisperCREWMSG : "" + message.getSenderId());
                chat.setCell_type(AppGlobal.getCellTypeForMessageType(message.getMsgType(), message.getSenderId(), user_id));
                chat.setChat_user(chat_user);
                chat.setUnique_id(message.getUniqueID());
                chat.setSender_wisper_id(message.getSender_wisperid());
                chat.setReciver_wisper_id(message.getReceiver_wisperid());
                if (message.getMedia_name() != null && message.getMedia_name().length() > 0)
                    chat.setMedia_name(message.getMedia_name());
                if (message.getImage() != null)
                    chat.setImage_url(message.getImage());
                // Decryption goes through the activity's aes_Helper; if it throws, or the context
                // is not a SocketBaseActivity, the raw text is stored instead.
                try {
                    if (message.getTextMessage() != null && message.getTextMessage().length() > 0) {
                        chat.setMessage(((SocketBaseActivity) context).aes_Helper.decode(message.getTextMessage()));
                    }
                } catch (Exception e) {
                    chat.setMessage(message.getTextMessage());
                    e.printStackTrace();
                }
                // slot_time must be numeric here; a parseInt failure cancels the transaction and
                // nothing is saved.
                if (message.getSlot_time() != null)
                    chat.setCountdown(Integer.parseInt(message.getSlot_time()));

                // First pass: sets media_status and rewrites the message text by type; types
                // without a case get "Download".
                switch (message.getMsgType()) {
                    case 1:
                    case 2:
                        chat.setMedia_status("Downloaded");
                        break;
                    case 3:
                        try {
                            int sticker_res_id = 0;
                            // The resource name is the text without its last extension,
                            // lowercased, e.g. "Cat_01.png" looks up drawable "cat_01".
                            if (chat.getMessage().contains("."))
                                sticker_res_id = context.getResources().getIdentifier(chat.getMessage().substring(0, chat.getMessage().lastIndexOf(".")).toLowerCase(), "drawable", context.getPackageName());
                            else
                                sticker_res_id = context.getResources().getIdentifier(chat.getMessage().toLowerCase().toLowerCase(), "drawable", context.getPackageName());

                            // With no bundled drawable, the file is looked for in a folder named
                            // after the part before the last "_", e.g. "Cat_01.png" is checked at
                            // <sticker dir>/Cat/Cat_01.png.
                            if (sticker_res_id == 0) {
                                String local_path = String.format("%s/%s/%s",
                                        AppGlobal.getStickerDir(context).getAbsolutePath(),
                                        chat.getMessage().lastIndexOf("_") < 0 ? chat.getMessage() : chat.getMessage().subSequence(0, chat.getMessage().lastIndexOf("_")),
                                        chat.getMessage());
                                chat.setMedia_status((new File(local_path).exists()) ? "Downloaded" : "Download");
                            } else {
                                chat.setMessage(chat.getMessage().toLowerCase());
                                chat.setMedia_status("Downloaded");
                            }


                        } catch (Exception e) {
                            // A sticker lookup error only leaves media_status unset; the row is
                            // still saved.
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        chat.setMedia_status("Downloaded");
                        break;
                    case 12:
                    case 13:
                        chat.setMedia_status("Download");
                        // The stored text becomes "0" only when the raw text is "0", the lyf owner
                        // is not the signed-in user, and ContactDBM reports that owner as unknown;
                        // every other case stores "1".
                        if (message.getTextMessage().equalsIgnoreCase("0")) {
                            if (((SocketBaseActivity) context).user.getUser_name().
                                    equalsIgnoreCase(message.getLyfe_owner_name())) {
                                chat.setMessage("1");
                            } else {
                                if (new ContactDBM(realm).isUnknownUserLyf(message.getLyfe_owner_name()))
                                    chat.setMessage("0");
                                else chat.setMessage("1");
                            }


                        } else {
                            chat.setMessage("1");
                        }
                        break;
                    case 15:
                        chat.setMedia_status("Downloaded");
                        break;
                    case 16:
                        Intent intent = new Intent("SlotAccepted");
                        // The decrypted text holds the minutes: "0" becomes "accepted no chat
                        // delete time", "5" becomes "accepted 5 mins chat delete time".
                        if (chat.getMessage().equals("0")) {
                            chat.setMessage("accepted no chat delete time");
                        } else {
                            chat.setMessage(String.format("accepted %s mins chat delete time", chat.getMessage()));
                        }
                        chat.setMedia_status("Downloaded");
                        // The contact whose slot time changes is always the other party. The same
                        // id goes into the "SlotAccepted" local broadcast together with the slot
                        // time as an Integer.
                        if (message.getSenderId() == user_id) {
                            new ContactDBM(realm).updateSlotTime(message.getReceiverID(), message.getSlot_time());
                            intent.putExtra("chat_user", message.getReceiverID());
                        } else {
                            new ContactDBM(realm).updateSlotTime(message.getSenderId(), message.getSlot_time());
                            intent.putExtra("chat_user", message.getSenderId());
                        }
                        intent.putExtra("slot_time", Integer.valueOf(message.getSlot_time()));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        break;
                    case 17:
                        // Same wording as type 16, but without a contact update or broadcast.
                        if (chat.getMessage().equals("0")) {
                            chat.setMessage("rejected no chat delete time");
                        } else {
                            chat.setMessage(String.format("rejected %s mins chat delete time", chat.getMessage()));
                        }
                        chat.setMedia_status("Downloaded");
                        break;
                    default:
                        chat.setMedia_status("Download");
                }

                // Second pass, only for types other than 15, 16 and 17 whose slot time is "0". A
                // null slot time throws here and cancels the whole insert.
                switch (message.getMsgType()) {
                    case 15:
                    case 16:
                    case 17:
                        break;
                    default:
                        if (message.getSlot_time().equals("0")) {
                            // Outgoing rows turn "Downloaded" into "Delivered" and are displayed.
                            // Incoming rows are displayed only when their deliver status is "1",
                            // and keep the earlier value when it is null.
                            if (message.getSenderId() == user_id) {
                                if (chat.getMedia_status().equals("Downloaded"))
                                    chat.setMedia_status("Delivered");
                                chat.setIs_display(1);
                            } else {
                                if (message.getDeliverStatus() != null)
                                    chat.setIs_display(message.getDeliverStatus().equals("1") ? 1 : 0);
                            }
                            // messages older than the last visit must be tapped to download
                            if (((SocketBaseActivity) context).user.getLastseen_date().after(chat.getCreated_date())) {
                                switch (message.getMsgType()) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 7:
                                    case 8:
                                        break;
                                    default:
                                        chat.setMedia_status("TapDownload");
                                        break;
                                }
                            }

                        }
                        break;
                }
                realm.commitTransaction();
            } catch (Exception e) {
                // Any failure in the insert is reported to Crashlytics and the transaction is
                // cancelled, so no partial Chat row remains; the cancel is tried again while the
                // Realm still reports an open transaction.
                Crashlytics.logException(e);
                e.printStackTrace();
                try {
                    realm.cancelTransaction();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (realm.isInTransaction())
                        realm.cancelTransaction();
                }
                if (realm.isInTransaction())
                    realm.cancelTransaction();
            }
        }
        // Stays false on the insert path.
        return isAlreadyRead;
    }
}
