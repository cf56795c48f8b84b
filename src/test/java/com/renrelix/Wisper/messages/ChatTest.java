package com.renrelix.Wisper.messages;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.helper.AES_Helper;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The other user: a socket.io client of its own, joined as that user. */
    public static class Peer {
        final String id, name;
        final List<JSONObject> got = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        SocketIOClient io;

        public Peer(String id, String name) throws Exception {
            this.id = id;
            this.name = name;
            SocketIOClient.connect("http://127.0.0.1:8100", (ex, s) -> io = s, null);
            AppDriver.waitUntil("peer socket", () -> io != null);
            for (String ev : new String[]{"New message", "Join Socket"})
                io.addListener(ev, (e, args, ack) -> {
                    events.add(e);
                    got.add(args.optJSONObject(0));
                });
            emit("Join Socket", new JSONObject().put("UserID", id));
            AppDriver.waitUntil("peer joined", () -> find("Join Socket", "") != null);
        }

        void emit(String name, JSONObject o) {
            io.emit(name, new JSONArray().put(o));
        }

        /** Both ask each other: friends. */
        void befriend(String other) throws Exception {
            emit("request_user", new JSONObject().put("SenderId", id).put("RequestedUserId", other));
            emit("request_user", new JSONObject().put("SenderId", other).put("RequestedUserId", id));
        }

        void send(String to, String toName, String text, String uniqueId) throws Exception {
            emit("SEND_MSG_V3", new JSONObject().put("SenderId", id).put("ReceiverID", to).put("MsgType", 2).put("UniqueID", uniqueId)
                    .put("TextMessage", new AES_Helper().encode(text)).put("sender_wisperid", name).put("receiver_wisperid", toName)
                    .put("created_date", "" + AppGlobal.getCurrentDate()));
        }

        JSONObject find(String event, String text) {
            for (int i = 0; i < got.size(); i++)
                if (events.get(i).equals(event) && new AES_Helper().decode(got.get(i).optString("TextMessage")).equals(text)) return got.get(i);
            return null;
        }
    }

    static String id(JSONObject validated) throws Exception {
        return validated.getJSONObject("data").getJSONObject("User").getString("id");
    }

    static Realm realm() {
        return AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The app's sounds play as short clips. */
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void aFriendsMessageOpensFromTheInboxAndTheReplyIsDeliveredAndRead() throws Exception {
        String a = id(AppDriver.newUser("chata1", "secret1")), b = id(AppDriver.newUser("chatb1", "secret1"));
        Peer peer = new Peer(b, "chatb1");
        peer.befriend(a);
        HomeActivity home = AppDriver.signIn("chata1", "secret1");
        AppDriver.waitUntil("friend stored", () -> realm().where(Contact.class).equalTo("Wisper_id", Integer.valueOf(b)).equalTo("Relation_status", 2).findFirst() != null);
        peer.send(a, "chata1", "hi there", "u1");

        ListView inbox = home.findViewById(R.id.list_inbox);
        int[] row = {-1};
        AppDriver.waitUntil("inbox row", () -> {
            for (int i = 0; i < inbox.getChildCount(); i++) {
                TextView unread = inbox.getChildAt(i).findViewById(R.id.tv_unread_message_count);
                if (shows(inbox.getChildAt(i), "chatb1") && unread.isShown() && unread.getText().toString().equals("1")) row[0] = inbox.getFirstVisiblePosition() + i;
            }
            return row[0] >= 0;
        });
        inbox.performItemClick(inbox.getChildAt(row[0]), row[0], 0);
        ChatActivity chat = AppDriver.next(ChatActivity.class);
        AppDriver.waitUntil("message in chat", () -> shows(chat.getWindow().getDecorView(), "hi there"));

        chat.edt_message.setText("hello back");
        AppDriver.click(chat, R.id.btn_send);
        AppDriver.waitUntil("reply reached the peer", () -> peer.find("New message", "hello back") != null);
        Chat sent = realm().where(Chat.class).equalTo("Message", "hello back").findFirst();
        AppDriver.waitUntil("delivered", () -> "Delivered".equals(sent.getMedia_status()));
        peer.emit("batch_delivered", new JSONObject().put("uniqueIds", new JSONArray().put(peer.find("New message", "hello back").getInt("MsgID"))).put("msgstatus", 1));
        AppDriver.waitUntil("read", () -> "Read".equals(sent.getStatus_message()));
        assertEquals(a, sent.getSender_id());
    }
}
