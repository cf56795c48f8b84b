/*
 * Robolectric tests that run the app against a socket.io server on the local machine, with the
 * other user played by Peer, a raw socket client that records each event it receives. Most tests
 * start from signInWithMessage or signInAndChat, which create two accounts, make them friends,
 * sign the first in through the app and have the peer send a message. The tests then drive the
 * inbox, chat, sticker panel and chat profile, and wait through AppDriver.waitUntil for the app's
 * Realm data, its views or the peer's recorded events to change. The helpers set peer, me, inbox
 * and row, and the tests read those fields afterwards.
 */
package com.renrelix.Wisper.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CompoundButton;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.renrelix.Wisper.ui.ChatProfileActivity;
import com.renrelix.Wisper.ui.Settings.StickerStudioActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // the whole conversation on screen
public class ChatTest {

    /** The other user: a socket.io client of its own, joined as that user. */
    public static class Peer {
        /**
         * id is the server's user id taken from newUser and name is the user name; both go into
         * the messages this peer sends.
         */
        final String id, name;
        /**
         * Parallel lists filled by the listeners in arrival order: entry i of got is the first
         * argument of the event named at entry i of events, so find and the tests match them index
         * by index.
         */
        final List<JSONObject> got = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        /**
         * Set by the connect callback and null until an attempt succeeds.
         */
        SocketIOClient io;

        /**
         * Connects, registers the listeners and joins as id, and returns only once the join has
         * been answered, so anything sent afterwards goes from a joined socket.
         */
        public Peer(String id, String name) throws Exception {
            this.id = id;
            this.name = name;
            // Up to five connect attempts, each given up to 4000 ms; the loop stops as soon as io
            // is set, and after the fifth failure the constructor throws an AssertionError.
            for (int i = 0; io == null; i++) { // a connect now and then gets no answer: try again
                if (i == 5) throw new AssertionError("peer socket");
                // On an error the callback leaves io as it was, so a failed attempt keeps the loop
                // going.
                SocketIOClient.connect("http://127.0.0.1:8100", (ex, s) -> io = ex == null ? s : io, null);
                // Polls every 20 ms, letting AppDriver idle for that time, until io is set or the
                // 4000 ms deadline passes.
                for (long t = System.currentTimeMillis() + 4000; io == null && System.currentTimeMillis() < t; Thread.sleep(20)) AppDriver.idleFor(20);
            }
            // Only these three events are recorded; any other event sent to this socket is
            // ignored.
            for (String ev : new String[]{"New message", "Join Socket", "user_Connection_changed"})
                io.addListener(ev, (e, args, ack) -> {
                    events.add(e);
                    got.add(args.optJSONObject(0));
                });
            // The wait passes once a recorded Join Socket event's decoded TextMessage equals the
            // empty text, checked the same way find checks messages.
            emit("Join Socket", new JSONObject().put("UserID", id));
            AppDriver.waitUntil("peer joined", () -> find("Join Socket", "") != null);
        }

        /**
         * Socket.io arguments go as an array, and the object is its single first element, which is
         * how the listeners read args.optJSONObject(0).
         */
        void emit(String name, JSONObject o) {
            io.emit(name, new JSONArray().put(o));
        }

        /** Both ask each other: friends. */
        void befriend(String other) throws Exception {
            // Both requests go out from this peer's socket, one with each user as sender.
            emit("request_user", new JSONObject().put("SenderId", id).put("RequestedUserId", other));
            emit("request_user", new JSONObject().put("SenderId", other).put("RequestedUserId", id));
        }

        /**
         * Sends a text message, MsgType 2, with the text AES-encoded; uniqueId tells the message
         * apart, and slot is the delete time, which the chat6 test sees as 2 mins for slot 2.
         */
        void send(String to, String text, String uniqueId, String slot) throws Exception {
            emit("SEND_MSG_V3", new JSONObject().put("SenderId", id).put("ReceiverID", to).put("MsgType", 2).put("UniqueID", uniqueId).put("slot_time", slot)
                    .put("TextMessage", new AES_Helper().encode(text)).put("sender_wisperid", name).put("receiver_wisperid", "")
                    .put("created_date", "" + AppGlobal.getCurrentDate()));
        }

        /**
         * Returns the first recorded event with that name whose TextMessage decodes to text, or
         * null; a read receipt carries the message's own text and so matches too, as the chat10
         * test relies on.
         */
        JSONObject find(String event, String text) {
            for (int i = 0; i < got.size(); i++)
                if (events.get(i).equals(event) && new AES_Helper().decode(got.get(i).optString("TextMessage")).equals(text)) return got.get(i);
            return null;
        }
    }

    /**
     * The user id sits in the newUser response at data.User.id.
     */
    static String id(JSONObject validated) throws Exception {
        return validated.getJSONObject("data").getJSONObject("User").getString("id");
    }

    /**
     * The app's own Realm, so the tests read exactly what the app stored.
     */
    static Realm realm() {
        return AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
    }

    /**
     * Depth-first, pre-order search: the view itself, then each child subtree in order, so the
     * first match in layout order wins; a subtree that matches is searched a second time to return
     * its result.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (find(((ViewGroup) v).getChildAt(i), p) != null) return find(((ViewGroup) v).getChildAt(i), p);
        return null;
    }

    /**
     * True when any TextView in the tree contains text as a substring, so longer texts that
     * include it match too.
     */
    static boolean shows(View v, String text) {
        return find(v, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text)) != null;
    }

    /** The app's sounds play as short clips. */
    @Before
    public void sounds() {
        // Every media source gets a 100 ms duration and no preparation delay, so the shadow player
        // can prepare and finish the app's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    Peer peer;
    String me;

    /**
     * The inbox list from the signed-in home screen, and in row the adapter position of the peer's
     * row, which stays -1 until signInWithMessage finds it.
     */
    ListView inbox;
    int row = -1;

    /** Two friends, the first signed in through the app; the second's message shows in the inbox, unread 1. */
    void signInWithMessage(String name, String slot) throws Exception {
        // The app user is the name plus a and the peer the name plus b, so each test's own prefix
        // gives it a separate pair of accounts.
        me = id(AppDriver.newUser(name + "a", "secret1"));
        peer = new Peer(id(AppDriver.newUser(name + "b", "secret1")), name + "b");
        peer.befriend(me);
        inbox = AppDriver.signIn(name + "a", "secret1").findViewById(R.id.list_inbox);
        // Waits until the app's Realm holds the peer as a Contact with Relation_status 2; only
        // then does the peer send, so the message comes from a stored friend.
        AppDriver.waitUntil("friend stored", () -> realm().where(Contact.class).equalTo("Wisper_id", Integer.valueOf(peer.id)).equalTo("Relation_status", 2).findFirst() != null);
        peer.send(me, "hi there", "u" + me, slot);
        AppDriver.waitUntil("inbox row", () -> {
            for (int i = 0; i < inbox.getChildCount(); i++) {
                TextView unread = inbox.getChildAt(i).findViewById(R.id.tv_unread_message_count);
                // Child index i becomes an adapter position by adding the first visible position:
                // with first visible 0 and the match at child 2, row is 2. A later matching child
                // overwrites an earlier one.
                if (shows(inbox.getChildAt(i), peer.name) && unread.isShown() && unread.getText().toString().equals("1")) row = inbox.getFirstVisiblePosition() + i;
            }
            return row >= 0;
        });
    }

    /** ... and it opens into the chat. */
    ChatActivity signInAndChat(String name, String slot) throws Exception {
        signInWithMessage(name, slot);
        // Turns row back into the child index shown on screen and passes row as the position, as a
        // tap on that item would.
        inbox.performItemClick(inbox.getChildAt(row - inbox.getFirstVisiblePosition()), row, 0);
        // The chat the tap opened; the wait below makes sure it has loaded the peer's message.
        ChatActivity chat = AppDriver.next(ChatActivity.class);
        AppDriver.waitUntil("message in chat", () -> shows(chat.getWindow().getDecorView(), "hi there"));
        return chat;
    }

    /**
     * First stored Chat whose Message equals text, sent or received, or null once it is deleted;
     * the result is the live Realm object, so later waits on its fields see the app's updates.
     */
    static Chat sent(String text) {
        return realm().where(Chat.class).equalTo("Message", text).findFirst();
    }

    static void send(ChatActivity chat, String text) {
        // Types into the chat's message field and taps send, as a user would.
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
        // The reply's MsgID comes from the copy the peer received; marking it with msgstatus 1
        // must turn the stored reply to Read.
        peer.emit("batch_delivered", new JSONObject().put("uniqueIds", new JSONArray().put(peer.find("New message", "hello back").getInt("MsgID"))).put("msgstatus", 1));
        AppDriver.waitUntil("read", () -> "Read".equals(sent.getStatus_message()));
    }

    @Test
    public void anEmptyMessageIsNotSentAnUnansweredOneFailsAndAReconnectBringsTheMissedOneAndSendsTheOneTypedOffline() throws Exception {
        ChatActivity chat = signInAndChat("chat2", "2");
        send(chat, "   ");
        // A text of spaces stores nothing: no Chat from the app user exists at all.
        assertEquals(0, realm().where(Chat.class).equalTo("Sender_id", me).count());
        System.setProperty("wisper.socket.ackTimeout", "0"); // no acknowledgement in time
        send(chat, "no answer");
        // With a zero acknowledgement timeout the send ends as Upload Fail; the property is
        // cleared right after so that later sends wait as usual.
        AppDriver.waitUntil("send failed", () -> "Upload Fail".equals(sent("no answer").getMedia_status()));
        System.clearProperty("wisper.socket.ackTimeout");

        AppConstants.socketIOClient.disconnect();
        // Only the latest connection event counts, and a missing isOnline reads as 1, so the wait
        // passes only once the peer has been told the app went offline.
        AppDriver.waitUntil("seen offline", () -> peer.events.lastIndexOf("user_Connection_changed") >= 0 && peer.got.get(peer.events.lastIndexOf("user_Connection_changed")).optInt("isOnline", 1) == 0);
        // Sent while the app is offline; the wait below passes only once the app is back and shows
        // it.
        peer.send(me, "missed you", "m" + me, "2");
        AppDriver.waitUntil("back with the old message shown", () -> shows(chat.getWindow().getDecorView(), "missed you"));
        AppConstants.socketIOClient.disconnect(); // nothing waits for the app this time
        send(chat, "while away");
        // Typed while disconnected, the message must still reach the peer after the app reconnects
        // by itself.
        AppDriver.waitUntil("sent once back", () -> peer.find("New message", "while away") != null);
    }

    @Test
    public void aMessageReadInTheOpenChatReachesItsSenderAsRead() throws Exception {
        signInAndChat("chat10", "2");
        // The receipt arrives as a New message event with the original text and message set to
        // Read.
        AppDriver.waitUntil("read at the sender", () -> peer.find("New message", "hi there") != null);
        assertEquals("Read", peer.find("New message", "hi there").getString("message"));
    }

    @Test
    public void backInAFreshChatReturnsToTheInbox() throws Exception {
        ChatActivity chat = signInAndChat("chat11", "2");
        chat.onBackPressed(); // closes the panels
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        assertEquals(2008, shadowOf(chat).getResultCode());
    }

    @Test
    public void aReadTimedMessageLeavesTheChatWhenItsTimeIsUpAndIsThenDeleted() throws Exception {
        ChatActivity chat = signInAndChat("chat3", "1");
        // Slot 1 makes the message timed; Expired_date becomes non-null once its countdown starts.
        AppDriver.waitUntil("counting down", () -> sent("hi there").getExpired_date() != null);
        Realm realm = realm();
        // Realm writes need a transaction; each expiring message of this conversation is backdated
        // by one second, so its time is up now rather than in a minute.
        realm.beginTransaction();
        for (Chat c : realm.where(Chat.class).equalTo("Chat_user", peer.id).isNotNull("Expired_date").findAll())
            c.setExpired_date(new Date(System.currentTimeMillis() - 1000)); // its minute is up
        realm.commitTransaction();
        AppDriver.waitUntil("gone from the chat", () -> !shows(chat.getWindow().getDecorView(), "hi there"));
        AppConstants.socketIOClient.disconnect(); // the next join reports it read and deletes it
        AppDriver.waitUntil("deleted", () -> sent("hi there") == null);
    }

    @Test
    public void aStickerPickedInThePanelIsSentAndShown() throws Exception {
        ChatActivity chat = signInAndChat("chat4", "2");
        // Opens the sticker panel through the button labelled Stickers.
        find(chat.getWindow().getDecorView(), v -> v instanceof Button && ((Button) v).getText().equals("Stickers")).performClick();
        // One-element arrays let the wait's lambda keep the view it found, since a lambda cannot
        // assign a local variable.
        ViewPager[] pages = {null};
        // The pager counts as loaded once its adapter has at least six pages.
        AppDriver.waitUntil("sticker pages", () -> (pages[0] = (ViewPager) find(chat.getWindow().getDecorView(), v -> v instanceof ViewPager && ((ViewPager) v).getAdapter() != null && ((ViewPager) v).getAdapter().getCount() >= 6)) != null);
        // Switches to the page at index 3, whose grid is searched next.
        pages[0].setCurrentItem(3);
        GridView[] grid = {null};
        AppDriver.waitUntil("sticker page", () -> (grid[0] = (GridView) find(pages[0], v -> v.getId() == R.id.grid_emojis && ((GridView) v).getChildCount() > 0)) != null);
        grid[0].performItemClick(grid[0].getChildAt(0), 0, 0);
        // MsgType 3 marks a sticker at both ends: the peer's copy and the stored Chat are found by
        // it.
        AppDriver.waitUntil("sticker at the peer", () -> peer.got.stream().anyMatch(o -> o.optInt("MsgType") == 3));
        Chat sticker = realm().where(Chat.class).equalTo("Message_type", 3).findFirst();
        AppDriver.waitUntil("shown as sent", () -> "Delivered".equals(sticker.getMedia_status()));
        // A chat cell's tag ends in a tilde and the message's unique id; the string concatenation
        // turns a missing tag into null text instead of failing.
        View cell = find(chat.getWindow().getDecorView(), v -> v.getId() == R.id.layout_chat_main && ("" + v.getTag()).endsWith("~" + sticker.getUnique_id()));
        assertNotNull(((ImageView) cell.findViewById(R.id.img_sticker)).getDrawable());
    }

    @Test
    public void aConversationDeletedFromTheInboxIsGone() throws Exception {
        signInWithMessage("chat5", "2");
        // A long press on the peer's row asks for confirmation, and the positive button confirms.
        inbox.getChildAt(row - inbox.getFirstVisiblePosition()).performLongClick();
        AppDriver.waitUntil("asked to confirm", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the stored message and the peer's inbox row must be gone.
        AppDriver.waitUntil("deleted", () -> sent("hi there") == null && !shows(inbox, peer.name));
    }

    @Test
    public void theChatProfileShowsTheFriendAndANewDeleteTimeTakesEffectOnceAccepted() throws Exception {
        // Opens the chat profile from the chat's profile button.
        AppDriver.click(signInAndChat("chat6", "2"), R.id.btn_chat_profile);
        ChatProfileActivity profile = AppDriver.next(ChatProfileActivity.class);
        View root = profile.getWindow().getDecorView();
        // Slot 2 from the peer's first message shows as a delete time of 2 mins.
        AppDriver.waitUntil("friend and delete time", () -> shows(root, "chat6b") && shows(root, "Chat Delete Time: 2 mins"));
        // Tapping the delete time text offers the choices, and the test picks five minutes.
        find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Chat Delete Time")).performClick();
        AppDriver.click(profile, R.id.btn_five_min);
        // The choice reaches the friend as a MsgType 15 message with slot_time 5.
        AppDriver.waitUntil("request at the friend", () -> peer.got.stream().anyMatch(o -> o.optInt("MsgType") == 15 && o.optString("slot_time").equals("5")));
        // The friend answers with a MsgType 16 message carrying slot 5, after which the profile
        // must show 5 mins.
        peer.emit("SEND_MSG_V3", new JSONObject().put("SenderId", peer.id).put("ReceiverID", me).put("MsgType", 16).put("UniqueID", "a" + me).put("slot_time", "5")
                .put("TextMessage", new AES_Helper().encode("5")).put("sender_wisperid", peer.name).put("receiver_wisperid", ""));
        AppDriver.waitUntil("accepted", () -> shows(root, "Chat Delete Time: 5 mins"));
    }

    @Test
    public void aStickerFromADownloadedPackIsSentAndShown() throws Exception {
        ChatActivity chat = signInAndChat("chat8", "2");
        View root = chat.getWindow().getDecorView();
        find(root, v -> v instanceof Button && ((Button) v).getText().equals("Stickers")).performClick();
        ViewPager[] pages = {null};
        AppDriver.waitUntil("sticker pages", () -> (pages[0] = (ViewPager) find(root, v -> v instanceof ViewPager && ((ViewPager) v).getAdapter() != null && ((ViewPager) v).getAdapter().getCount() >= 6)) != null);
        // The tab count before the download; the new pack must add exactly one.
        int tabs = pages[0].getAdapter().getCount();
        root.findViewById(R.id.img_add_sticker).performClick();
        ListView packs = AppDriver.next(StickerStudioActivity.class).findViewById(R.id.listView);
        // The studio must list four packs.
        AppDriver.waitUntil("the packs", () -> packs.getAdapter() != null && packs.getAdapter().getCount() == 4);
        for (int i = 0; i < 4; i++) {
            // Each row is built from the adapter with no recycled view, so all four are checked
            // whether or not they are laid out; only the row named cats gets its download tapped.
            View r = packs.getAdapter().getView(i, null, packs);
            if (find(r, v -> v.getId() == R.id.tv_sticker_name && ((TextView) v).getText().toString().equals("cats")) != null) r.findViewById(R.id.img_download).performClick();
        }
        // The download asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.waitUntil("the pack's tab", () -> pages[0].getAdapter().getCount() == tabs + 1);
        // Index tabs is the first one past the old tabs: with 6 tabs before, the new pack sits at
        // index 6.
        pages[0].setCurrentItem(tabs);
        GridView[] grid = {null};
        // The cats pack's grid must show six stickers.
        AppDriver.waitUntil("the pack's stickers", () -> (grid[0] = (GridView) find(pages[0], v -> v.getId() == R.id.grid_emojis && ((GridView) v).getChildCount() == 6)) != null);
        grid[0].performItemClick(grid[0].getChildAt(0), 0, 0);
        AppDriver.waitUntil("sticker at the peer", () -> peer.got.stream().anyMatch(o -> o.optInt("MsgType") == 3));
        // A pack sticker is stored with its file name as the message text, so the first cats
        // sticker is found as cats_01.png.
        Chat sticker = sent("cats_01.png");
        AppDriver.waitUntil("shown as sent", () -> "Delivered".equals(sticker.getMedia_status()));
        View cell = find(root, v -> v.getId() == R.id.layout_chat_main && ("" + v.getTag()).endsWith("~" + sticker.getUnique_id()));
        // The cell's image must be a BitmapDrawable that holds a bitmap, not just any drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.img_sticker)).getDrawable()).getBitmap());
    }

    @Test
    public void aPinnedConversationKeepsItsInboxRowWhenItsTimedMessageRunsOut() throws Exception {
        // The returned chat is already finishing and serves only as a Context for the broadcast.
        ChatActivity chat = pinnedWithItsTimedMessageRunOut("chat9");
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("KeyChatSelfDeleted").putExtra("wisper_id", Integer.parseInt(peer.id))); // its timer
        // The timed message is flagged deleted rather than removed from Realm.
        AppDriver.waitUntil("flagged deleted", () -> sent("hi there").getIs_deleted() == 1);
        // Gives the inbox 300 ms to react before checking that the pinned friend's row is still
        // there.
        AppDriver.idleFor(300);
        assertTrue(shows(inbox, peer.name));
    }

    @Test
    public void aFriendHiddenFromTheChatProfileIsShownAgainWhenHiddenIsSwitchedOff() throws Exception {
        ChatActivity chat = signInAndChat("chat12", "2");
        // A live Realm object, so its Is_hide value follows the app's writes during the loop.
        Contact friend = realm().where(Contact.class).equalTo("Wisper_id", Integer.valueOf(peer.id)).findFirst();
        // First hides the friend and then shows them again, each time through a newly opened chat
        // profile.
        for (boolean hide : new boolean[]{true, false}) {
            AppDriver.click(chat, R.id.btn_chat_profile);
            ChatProfileActivity profile = AppDriver.next(ChatProfileActivity.class);
            View[] hidden = {null};
            // The switch is found by its tag, Hidden.
            AppDriver.waitUntil("hidden switch", () -> (hidden[0] = find(profile.getWindow().getDecorView(), v -> "Hidden".equals(v.getTag()))) != null);
            // The switch must open in the state the previous pass left it in: off the first time,
            // on the second.
            assertEquals(!hide, ((CompoundButton) hidden[0]).isChecked());
            ((CompoundButton) hidden[0]).setChecked(hide);
            AppDriver.waitUntil(hide ? "hidden" : "shown", () -> friend.getIs_hide() == (hide ? 1 : 0));
        }
    }

    @Test
    public void aPinnedFriendsReadTimedMessageStaysFlaggedDeletedOnceTheServerDeletesIt() throws Exception {
        pinnedWithItsTimedMessageRunOut("chat13");
        AppConstants.socketIOClient.disconnect(); // the next join reports it read
        // The wait also ends if the row is deleted outright, so that case fails on the assertion
        // below rather than by timing out.
        AppDriver.waitUntil("deleted at the server", () -> sent("hi there") == null || sent("hi there").getIs_deleted() == 1);
        assertNotNull("row kept", sent("hi there"));
    }

    /** Signs in, chats with a timed message, pins the friend from the chat profile and lets the message's time run out. */
    private ChatActivity pinnedWithItsTimedMessageRunOut(String user) throws Exception {
        // Slot 1 makes the peer's message timed.
        ChatActivity chat = signInAndChat(user, "1");
        AppDriver.waitUntil("counting down", () -> sent("hi there").getExpired_date() != null);
        AppDriver.click(chat, R.id.btn_chat_profile);
        ChatProfileActivity profile = AppDriver.next(ChatProfileActivity.class);
        View[] pin = {null};
        // The pin switch is found by its tag, PinnedtoInbox.
        AppDriver.waitUntil("pin switch", () -> (pin[0] = find(profile.getWindow().getDecorView(), v -> "PinnedtoInbox".equals(v.getTag()))) != null);
        ((CompoundButton) pin[0]).setChecked(true);
        AppDriver.waitUntil("pinned", () -> realm().where(Contact.class).equalTo("Wisper_id", Integer.valueOf(peer.id)).findFirst().getIsPinned() == 1);
        // Both screens close before the expiry is backdated, so the message runs out with the
        // conversation closed.
        profile.finish();
        chat.finish();
        Realm realm = realm();
        realm.beginTransaction();
        // Backdates each expiring message of this conversation by one second.
        for (Chat c : realm.where(Chat.class).equalTo("Chat_user", peer.id).isNotNull("Expired_date").findAll())
            c.setExpired_date(new Date(System.currentTimeMillis() - 1000));
        realm.commitTransaction();
        // Returned only for use as a Context; the activity is already finishing.
        return chat;
    }
}
