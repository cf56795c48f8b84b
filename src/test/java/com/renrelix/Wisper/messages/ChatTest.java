package com.renrelix.Wisper.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Date;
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
            for (String ev : new String[]{"New message", "Join Socket", "user_Connection_changed"})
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

        void send(String to, String text, String uniqueId, String slot) throws Exception {
            emit("SEND_MSG_V3", new JSONObject().put("SenderId", id).put("ReceiverID", to).put("MsgType", 2).put("UniqueID", uniqueId).put("slot_time", slot)
                    .put("TextMessage", new AES_Helper().encode(text)).put("sender_wisperid", name).put("receiver_wisperid", "")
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

    Peer peer;
    String me;

    /** Two friends, the first signed in through the app; the second's message opens from the inbox (unread 1) into the chat. */
    ChatActivity signInAndChat(String name, String slot) throws Exception {
        me = id(AppDriver.newUser(name + "a", "secret1"));
        peer = new Peer(id(AppDriver.newUser(name + "b", "secret1")), name + "b");
        peer.befriend(me);
        HomeActivity home = AppDriver.signIn(name + "a", "secret1");
        AppDriver.waitUntil("friend stored", () -> realm().where(Contact.class).equalTo("Wisper_id", Integer.valueOf(peer.id)).equalTo("Relation_status", 2).findFirst() != null);
        peer.send(me, "hi there", "u" + me, slot);
        ListView inbox = home.findViewById(R.id.list_inbox);
        int[] row = {-1};
        AppDriver.waitUntil("inbox row", () -> {
            for (int i = 0; i < inbox.getChildCount(); i++) {
                TextView unread = inbox.getChildAt(i).findViewById(R.id.tv_unread_message_count);
                if (shows(inbox.getChildAt(i), peer.name) && unread.isShown() && unread.getText().toString().equals("1")) row[0] = inbox.getFirstVisiblePosition() + i;
            }
            return row[0] >= 0;
        });
        inbox.performItemClick(inbox.getChildAt(row[0]), row[0], 0);
        ChatActivity chat = AppDriver.next(ChatActivity.class);
        AppDriver.waitUntil("message in chat", () -> shows(chat.getWindow().getDecorView(), "hi there"));
        return chat;
    }

    static Chat sent(String text) {
        return realm().where(Chat.class).equalTo("Message", text).findFirst();
    }

    static void send(ChatActivity chat, String text) {
        chat.edt_message.setText(text);
        AppDriver.click(chat, R.id.btn_send);
    }

    @Test
    public void aFriendsMessageOpensFromTheInboxAndTheReplyIsDeliveredAndRead() throws Exception {
        ChatActivity chat = signInAndChat("chat1", "2");
        send(chat, "hello back");
        AppDriver.waitUntil("reply reached the peer", () -> peer.find("New message", "hello back") != null);
        Chat sent = sent("hello back");
        AppDriver.waitUntil("delivered", () -> "Delivered".equals(sent.getMedia_status()));
        peer.emit("batch_delivered", new JSONObject().put("uniqueIds", new JSONArray().put(peer.find("New message", "hello back").getInt("MsgID"))).put("msgstatus", 1));
        AppDriver.waitUntil("read", () -> "Read".equals(sent.getStatus_message()));
    }

    @Test
    @Config(qualifiers = "h1600dp") // the whole conversation on screen
    public void anEmptyMessageIsNotSentAnUnansweredOneFailsAndOneTypedOfflineGoesOutOnceBack() throws Exception {
        ChatActivity chat = signInAndChat("chat2", "2");
        send(chat, "   ");
        assertEquals(0, realm().where(Chat.class).equalTo("Sender_id", me).count());
        System.setProperty("wisper.socket.ackTimeout", "0"); // no acknowledgement in time
        send(chat, "no answer");
        AppDriver.waitUntil("send failed", () -> "Upload Fail".equals(sent("no answer").getMedia_status()));
        System.clearProperty("wisper.socket.ackTimeout");

        AppConstants.socketIOClient.disconnect();
        send(chat, "while away");
        AppDriver.waitUntil("seen offline", () -> peer.events.lastIndexOf("user_Connection_changed") >= 0 && peer.got.get(peer.events.lastIndexOf("user_Connection_changed")).optInt("isOnline", 1) == 0);
        peer.send(me, "missed you", "m" + me, "2");
        AppDriver.waitUntil("back with the old message", () -> AppConstants.socketIOClient.isConnected() && sent("missed you") != null);
        assertNull(peer.find("New message", "while away"));
        peer.send(me, "are you back", "b" + me, "2");
        AppDriver.waitUntil("sent once back", () -> peer.find("New message", "while away") != null);
    }

    @Test
    public void aReadTimedMessageLeavesTheChatWhenItsTimeIsUpAndIsThenDeleted() throws Exception {
        ChatActivity chat = signInAndChat("chat3", "1");
        AppDriver.waitUntil("counting down", () -> sent("hi there").getExpired_date() != null);
        Realm realm = realm();
        realm.beginTransaction();
        for (Chat c : realm.where(Chat.class).equalTo("Chat_user", peer.id).isNotNull("Expired_date").findAll())
            c.setExpired_date(new Date(System.currentTimeMillis() - 1000)); // its minute is up
        realm.commitTransaction();
        AppDriver.waitUntil("gone from the chat", () -> !shows(chat.getWindow().getDecorView(), "hi there"));
        AppConstants.socketIOClient.disconnect(); // the next join reports it read and deletes it
        AppDriver.waitUntil("deleted", () -> sent("hi there") == null);
    }
}
