/*
 * Stores one chat message, described by a web-service request, as a new Realm Chat record inside a
 * single transaction. The constructor captures an open Realm, the read flag and the request data.
 * SaveSenderChat copies the request fields and derives a message ID, cell type, conversation
 * partner and countdown. It then commits, or cancels everything on any error.
 */
package com.renrelix.Wisper.helper;

import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.ChatDBM;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;

public class ChatHelper {

    private Realm realm;
    private int isRead;
    private WsRequestData data;

    public ChatHelper(Realm realm, int isRead, WsRequestData data) {
        this.realm = realm;
        this.isRead = isRead;
        this.data = data;
    }

    public Chat SaveSenderChat(String login_user_id) {
        realm.beginTransaction();
        Chat chat = null;
        try {
            chat = realm.createObject(Chat.class);
            // Takes one above the largest stored message ID, so 41 becomes 42. The read happens
            // inside the write transaction, together with the insert it numbers.
            int message_id = new ChatDBM(realm).getMaxMessageID() +1;
            chat.setMessage_id(message_id);
            chat.setCreated_date(AppGlobal.convertStringToDateObj(data.getCreated_date()));

            if (data.getSendStatus() != null ) {
                chat.setStatus_message(data.getSendStatus());
            }
            if(data.getDeliverStatus() != null) {
                chat.setStatus(data.getDeliverStatus());
            }else {
                chat.setStatus(0);
            }

            chat.setMessage_type(data.getMsgType());
            if (data.getTextMessage() != null && data.getTextMessage().length() >0) {
                chat.setMessage(data.getTextMessage());
            }
            chat.setUnique_id(data.getUniqueID());
            chat.setIs_read(isRead);

            chat.setSender_wisper_id(data.getSender_wisperid());
            chat.setReciver_wisper_id(data.getReceiver_wisperid());
            chat.setSender_id(data.getSenderId());
            chat.setReciver_id(data.getReceiverID());
            chat.setSender_cont_id(data.getSenderContId());
            chat.setReciver_cont_id(data.getReceiverContId());

                if(data.getMediaName() != null && data.getMediaName().length() >0){
                    chat.setMedia_name(data.getMediaName());
                }


                if (data.getImage() != null) {
                    chat.setImage_url(data.getImage());
                }


            // Sender and login IDs must be numeric strings. Otherwise Integer.valueOf throws, and
            // the whole record is rolled back.
            chat.setCell_type(AppGlobal.getCellTypeForMessageType(chat.getMessage_type(),Integer.valueOf(chat.getSender_id()) , Integer.valueOf(login_user_id)));
            // The conversation partner is the other party. If the logged-in user sent the message,
            // it is the receiver; otherwise it is the sender. The comparison ignores case.
            if (login_user_id.equalsIgnoreCase(data.getSenderId())) {
                chat.setChat_user(data.getReceiverID());
            } else {
                chat.setChat_user(data.getSenderId());
            }
            // The partner ID must also parse as an integer, for the contact slot-time lookup.
            chat.setCountdown(new ContactDBM(realm).getSlotTime(Integer.valueOf(chat.getChat_user())));
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            // Cancelling leaves no partial Chat behind. Callers get null and must check for it.
            realm.cancelTransaction();
            chat = null;
        }
        return chat;
    }
}
