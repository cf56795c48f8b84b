/*
 * Builds a WsRequestData that describes a change to the relation with one contact and emits it
 * over the hosting activity's Socket.IO client. The constructor reads the signed-in user's id,
 * name and socket from the context, which must be a SocketBaseActivity. sendRequest then fills the
 * payload from the contact and the given flags and chooses the event name.
 */
package com.renrelix.Wisper.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
    /**
     * Flag values for sendRequest's isHide and isBlocked arguments; NOVALUE means the flag is not
     * sent.
     */
    public static Integer HIDE = 1;
    public static Integer BLOCK = 1;
    public static Integer UNHIDE = 0;
    public static Integer UNBLOCK = 0;
    public static Integer NOVALUE = -1;
    String userid, user_name;
    private Contact contact;
    Context context;
    SocketIOClient socketIOClient;

    public RequestHelper(Contact Contact, Context context) {
        this.contact = Contact;
        this.context = context;
        userid = ((SocketBaseActivity) context).user.getId();
        user_name = ((SocketBaseActivity) context).user.getUser_name();
        socketIOClient = ((SocketBaseActivity) context).getSocketIoClient();
    }

    public void sendRequest(int Status, int isHide, int isBlocked, boolean ishideblock) {
        // When the socket is missing or disconnected, the request is dropped without notice.
        if (socketIOClient != null && socketIOClient.isConnected()) {

            WsRequestData requestData = new WsRequestData();
            requestData.setIsSender(contact.getIs_sender());
            requestData.setRequestedUserId(contact.getWisper_id() + "");
            requestData.setSenderId(userid);
            requestData.setSenderUsername(user_name);
            requestData.setRequestedUserName(contact.getWisper_user_id());

            // Only one flag is sent: isHide wins when both are given, and isBlocked is used only
            // when isHide is NOVALUE.
            if (ishideblock == true) {
                if (isHide != NOVALUE)
                    requestData.setIsHide(isHide);
                else if (isBlocked != NOVALUE)
                    requestData.setisBlocked(isBlocked);
            }

            // Status 1 to 4 becomes relation_status "1" to "4", and status 2 also carries the
            // Allow_pin_on_default preference. Any other status leaves relation_status unset.
            if (Status == 2) {
                requestData.setPinStatus(AppGlobal.getIntegerPreference(context, "Allow_pin_on_default"));
                requestData.setRelation_status("2");
            } else if (Status == 3) {
                requestData.setRelation_status("3");
            } else if (Status == 4) {
                requestData.setRelation_status("4");
            } else if (Status == 1)
                requestData.setRelation_status("1");

            try {
                Gson gson = new Gson();
                JSONArray array = new JSONArray();

                // The payload is a one-element array. The event is block_hide_user for hide/block
                // requests, update_user_V3 for status 2, and update_user otherwise.
                array.put(0, new JSONObject(gson.toJson(requestData)));
                if (ishideblock == true)
                    socketIOClient.emit("block_hide_user", array);
                else if (Status == 2)
                    socketIOClient.emit("update_user_V3", array);
                else
                    socketIOClient.emit("update_user", array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
