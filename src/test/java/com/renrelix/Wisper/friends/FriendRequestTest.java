/*
 * Drives the signed-in app against a running backend to check friend requests end to end: finding
 * users by name or by code, sending requests, listing them, accepting, rejecting and deleting
 * them, and requests made while the user was offline. Other users are played by Peer objects, each
 * on its own socket.io connection, and the new_user_request events each one receives are kept and
 * searched by text. The static helpers locate fragments, list rows and dialog text in the live
 * view tree. Each test creates fresh accounts, signs in, acts through the UI or through peer
 * emits, then polls with AppDriver.waitUntil until the app's Realm contacts or a peer's events
 * show the expected state.
 */
package com.renrelix.Wisper.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Settings.AddFriends_Fragment;
import com.renrelix.Wisper.ui.Settings.SearchUsersFragment;
import com.renrelix.Wisper.ui.fragment.ContactSettingFragment;
import com.renrelix.Wisper.ui.fragment.PendingRequestFragment;

import me.dm7.barcodescanner.core.qrscanner.ZBarScannerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    /** A second user acting through its own socket: events it receives are kept in order. */
    public static class Peer {
        /**
         * Server user id taken from the sign-up response; it is sent when joining the socket, and
         * the tests use it as SenderId in this peer's emits.
         */
        public final String id;
        /**
         * Set by the connect callback, off the test thread; it stays null until the connection
         * completes, and the constructor waits for that.
         */
        SocketIOClient socket;
        /**
         * Each entry is the event name, a space, and the first argument's JSON text, so
         * got(String) can match fragments such as "FriendStatus":"2".
         */
        final List<String> got = new ArrayList<>();

        /**
         * Connects, blocks until the socket exists, and registers the listener before the Join
         * Socket emit, so requests pushed once the server has the join are caught.
         */
        public Peer(JSONObject user) throws Exception {
            id = user.getJSONObject("data").getJSONObject("User").getString("id");
            // The callback only stores the client; a failed connect leaves socket null, so the
            // wait below never succeeds.
            SocketIOClient.connect("http://127.0.0.1:8100", (ex, s) -> socket = s, null);
            AppDriver.waitUntil("peer socket", () -> socket != null);
            socket.addListener("new_user_request", (e, a, ack) -> got.add(e + " " + a.optJSONObject(0)));
            socket.emit("Join Socket", new JSONArray().put(new JSONObject().put("UserID", id)));
        }

        /**
         * Sends the payload as the event's single argument.
         */
        public void emit(String event, JSONObject data) {
            socket.emit(event, new JSONArray().put(data));
        }

        /**
         * Substring match over every entry received so far, so matching text from an earlier event
         * also counts.
         */
        public boolean got(String text) {
            return got.stream().anyMatch(s -> s.contains(text));
        }
    }

    @Before
    public void frames() {
        // With the choreographer paused, frame callbacks run only as looper time advances, which
        // ties UI work to the tests' explicit idle periods.
        ShadowChoreographer.setPaused(true);
    }

    /** Signs in and waits until the app's socket has joined, so that events pushed to the user reach it. */
    public static HomeActivity signedIn(String name) throws Exception {
        HomeActivity home = AppDriver.signIn(name, "secret1");
        AppDriver.waitUntil("app socket", () -> AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected());
        // A connected client does not show that the join has been handled, so a further 300 ms
        // idle follows before peers emit.
        AppDriver.idleFor(300);
        return home;
    }

    /**
     * Searches depth-first through this manager and every child manager, and returns the first
     * added fragment of the type, or null; a fragment that is present but not added is skipped,
     * but its children are still searched.
     */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // getFragments can return null when nothing has been added, so that case is treated as an
        // empty list.
        for (Fragment f : fm.getFragments() == null ? new ArrayList<Fragment>() : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            // Null entries in the list are stepped over rather than recursed into.
            T inner = f == null ? null : find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The row of a list whose text view (id) shows the text. */
    public static View row(View list, int id, String text) {
        RecyclerView rv = (RecyclerView) list;
        // Rows are bound only near the viewport, so each position is scrolled to and given 50 ms
        // before its holder is read; a 4-row list costs up to 200 ms of idling. The first row
        // whose text matches exactly is returned, otherwise null.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            AppDriver.idleFor(50);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // A holder that is still missing, or that lacks the view id, is skipped.
            TextView t = h == null ? null : h.itemView.findViewById(id);
            if (t != null && text.equals(t.getText().toString())) return h.itemView;
        }
        return null;
    }

    static boolean dialogShows(String text) {
        // Only the most recently shown dialog is checked, and it must have a content view before
        // its decor view tree is searched.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.findViewById(android.R.id.content) != null && shows(d.getWindow().getDecorView(), text);
    }

    /**
     * Requires an exact whole-text match on any TextView, buttons and edit fields included, and
     * searches children depth-first.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Brings the fragment's page up in the pager that holds it, as its tab does. */
    public static void page(Fragment f, int position) {
        ((ViewPager) f.getView().getParent()).setCurrentItem(position);
        // The 300 ms idle lets the page change and the page's views settle before callers read
        // them.
        AppDriver.idleFor(300);
    }

    /**
     * Idles before and after redirectToAddFriends, then returns the added AddFriends_Fragment, or
     * null if none is found.
     */
    public static AddFriends_Fragment addFriends(HomeActivity home) {
        AppDriver.idleFor(200);
        home.redirectToAddFriends();
        AppDriver.idleFor(500);
        return find(home.getSupportFragmentManager(), AddFriends_Fragment.class);
    }

    /**
     * Opens the scanner dialog from the add-friends view and passes the code straight to the ZBar
     * view's onCodeScanned, so no camera frame is decoded; the scanner view must be in the latest
     * dialog.
     */
    static void scan(HomeActivity home, AddFriends_Fragment add, String code) {
        add.getView().findViewById(R.id.btn_qr_scaners).performClick();
        AppDriver.idleFor(100);
        ((ZBarScannerView) ShadowDialog.getLatestDialog().findViewById(R.id.qrdecoderview)).onCodeScanned(code);
    }

    /**
     * Reads the contact saved in the activity's Realm under the peer's id; it is null until the
     * app stores it, so waits that may run earlier check for null first.
     */
    static Contact contact(HomeActivity home, String id) {
        return new ContactDBM(home.realm).getContactByWisperid(id);
    }

    /**
     * Signs in with AppDriver.signIn rather than signedIn, so there is no wait for the app socket;
     * the request is still observed at Bob's peer.
     */
    @Test
    public void aUserFoundByNameAcceptsTheRequestAndBothAreFriends() throws Exception {
        AppDriver.newUser("reqalice", "secret1");
        Peer bob = new Peer(AppDriver.newUser("reqbobby", "secret1"));
        HomeActivity home = AppDriver.signIn("reqalice", "secret1");
        View add = addFriends(home).getView();
        EditText search = add.findViewById(R.id.edt_search);
        // The click opens the search before any text is typed, and the SearchUsersFragment lookup
        // below relies on that fragment having been added.
        search.performClick();
        AppDriver.idleFor(500);
        search.setText("reqbobby");
        View found = find(home.getSupportFragmentManager(), SearchUsersFragment.class).getView();
        Button action = found.findViewById(R.id.btn_action);
        // The action button reads "add" once the result for a user who is not yet a friend is
        // bound.
        AppDriver.waitUntil("bob found", () -> "add".equals(action.getText().toString()));
        assertEquals("reqbobby", ((TextView) found.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(action.isShown() && found.findViewById(R.id.tv_username).isShown());
        action.performClick();
        // Bob's peer must receive new_user_request with FriendStatus "1", and then the button must
        // change to "requested".
        AppDriver.waitUntil("request sent", () -> bob.got("\"FriendStatus\":\"1\""));
        AppDriver.waitUntil("shown as requested", () -> "requested".equals(action.getText().toString()));
        String aliceId = home.user.getId();
        // Bob answers on his own socket with update_user_V3 and relation_status "2"; Alice's
        // stored contact for Bob must reach status 2 and appear among her friends.
        bob.emit("update_user_V3", new JSONObject().put("SenderId", bob.id).put("RequestedUserId", aliceId).put("relation_status", "2"));
        AppDriver.waitUntil("alice and bob friends", () -> contact(home, bob.id) != null && contact(home, bob.id).getRelation_status() == 2);
        assertTrue(new ContactDBM(home.realm).getUsersFriends().contains(contact(home, bob.id)));
    }

    @Test
    public void pendingRequestsAreListedByWhoAskedAndAcceptRejectDeleteReachTheOtherUser() throws Exception {
        AppDriver.newUser("pendalice", "secret1");
        Peer carol = new Peer(AppDriver.newUser("pendcarol", "secret1"));
        Peer dave = new Peer(AppDriver.newUser("penddave", "secret1"));
        JSONObject erinUser = AppDriver.newUser("penderin", "secret1");
        Peer erin = new Peer(erinUser);
        HomeActivity home = signedIn("pendalice");
        String me = home.user.getId();
        // Carol's incoming request is sent by her socket, while Erin's outgoing request is made by
        // scanning Erin's unique_code from her sign-up response, which must reach Erin with Alice
        // as FromUserId.
        carol.emit("request_user", new JSONObject().put("SenderId", carol.id).put("RequestedUserId", me).put("relation_status", "1"));
        scan(home, addFriends(home), erinUser.getJSONObject("data").getJSONObject("User").getJSONObject("user_detail").getString("unique_code"));
        AppDriver.waitUntil("erin asked", () -> erin.got("\"FromUserId\":\"" + me + "\""));
        // Carol's incoming request and Erin's outgoing request both count as pending ignore
        // requests, so the count is 2.
        AppDriver.waitUntil("requests stored", () -> new ContactDBM(home.realm).getPendingIgnoreRequests().size() == 2);

        ContactSettingFragment settings = find(home.getSupportFragmentManager(), ContactSettingFragment.class);
        // The home pager moves to page 3 and then the settings pager to page 1, as their tabs
        // would, before the Pending Requests row is searched.
        page(home.getCurrentFragment(3), 3);
        page(settings, 1);
        row(settings.getView().findViewById(R.id.list_friends_settings), R.id.tv_pending_request, "Pending Requests").findViewById(R.id.layout_actions).performClick();
        AppDriver.idleFor(300);
        View list = find(home.getSupportFragmentManager(), PendingRequestFragment.class).getView().findViewById(R.id.list_users);
        dave.emit("request_user", new JSONObject().put("SenderId", dave.id).put("RequestedUserId", me).put("relation_status", "1"));
        // Dave's request, sent while the list is open, must show up without reopening it, giving 3
        // rows.
        AppDriver.waitUntil("dave's request listed", () -> ((RecyclerView) list).getAdapter().getItemCount() == 3);
        View erinRow = row(list, R.id.tv_user_name, "penderin");
        // A request Alice sent offers only "delete" and has accept hidden, while an incoming
        // request offers "reject".
        assertEquals("delete", ((TextView) erinRow.findViewById(R.id.tv_delete)).getText().toString());
        assertEquals(View.GONE, erinRow.findViewById(R.id.tv_accept).getVisibility());
        assertEquals("reject", ((TextView) row(list, R.id.tv_user_name, "penddave").findViewById(R.id.tv_delete)).getText().toString());

        // Accepting sends FriendStatus "2" to Carol and sets her stored relation status to 2;
        // rejecting and deleting both send "3". Each click looks its row up again, since the list
        // changes after every action.
        row(list, R.id.tv_user_name, "pendcarol").findViewById(R.id.tv_accept).performClick();
        AppDriver.waitUntil("carol accepted", () -> carol.got("\"FriendStatus\":\"2\""));
        AppDriver.waitUntil("carol a friend", () -> contact(home, carol.id).getRelation_status() == 2);
        row(list, R.id.tv_user_name, "penddave").findViewById(R.id.tv_delete).performClick();
        AppDriver.waitUntil("dave rejected", () -> dave.got("\"FriendStatus\":\"3\""));
        row(list, R.id.tv_user_name, "penderin").findViewById(R.id.tv_delete).performClick();
        AppDriver.waitUntil("erin's request removed", () -> erin.got("\"FriendStatus\":\"3\""));
        AppDriver.idleFor(100);
        // After the three actions no pending row remains, and Carol is the only friend.
        assertEquals(0, ((RecyclerView) list).getAdapter().getItemCount());
        assertEquals(1, new ContactDBM(home.realm).getUsersFriends().size());
    }

    @Test
    public void theOwnCodeIsShownAndRenewedAUserIsFoundByCodeMissesSendNoRequestAndTheInviteNamesTheUser() throws Exception {
        AppDriver.newUser("missalice", "secret1");
        JSONObject bob = AppDriver.newUser("missbobby", "secret1");
        HomeActivity home = signedIn("missalice");
        AddFriends_Fragment add = addFriends(home);
        TextView code = add.getView().findViewById(R.id.tv_code);
        String mine = home.user.getUser_detail().getUnique_code();
        // The shown code equals the user's stored unique_code, and the QR image is a bitmap.
        assertEquals(mine, code.getText().toString());
        assertTrue(((ImageView) add.getView().findViewById(R.id.img_qr_code)).getDrawable() instanceof BitmapDrawable);
        // Regeneration is checked only by the shown text differing from the old code.
        add.getView().findViewById(R.id.btn_regerated_code).performClick();
        AppDriver.waitUntil("a new code shown", () -> !mine.equals(code.getText().toString()));

        EditText search = add.getView().findViewById(R.id.edt_search);
        search.performClick();
        AppDriver.idleFor(300);
        // Search also accepts another user's unique code, here Bob's from his sign-up response.
        search.setText(bob.getJSONObject("data").getJSONObject("User").getJSONObject("user_detail").getString("unique_code"));
        View found = find(home.getSupportFragmentManager(), SearchUsersFragment.class).getView();
        AppDriver.waitUntil("bob found by code", () -> "missbobby".equals(((TextView) found.findViewById(R.id.tv_username)).getText().toString()));
        assertEquals(View.VISIBLE, found.findViewById(R.id.layout_userlist).getVisibility());
        // img_close ends each search before the next one, and again before the scan.
        add.getView().findViewById(R.id.img_close).performClick();
        search.performClick();
        AppDriver.idleFor(300);
        search.setText("nobodyhere");
        View none = find(home.getSupportFragmentManager(), SearchUsersFragment.class).getView();
        AppDriver.waitUntil("not found", () -> none.findViewById(R.id.tv_message).isShown());
        assertEquals("No user found", ((TextView) none.findViewById(R.id.tv_message)).getText().toString());
        assertFalse(none.findViewById(R.id.btn_action).isShown());
        add.getView().findViewById(R.id.img_close).performClick();
        // The current, regenerated code is scanned, so the own-code check uses the new value; the
        // 500 ms idle gives any request sent by mistake time to be stored before pending is
        // checked to be 0.
        scan(home, add, code.getText().toString());
        AppDriver.waitUntil("own code message", () -> dialogShows("This is your own code"));
        AppDriver.idleFor(500);
        assertEquals(0, new ContactDBM(home.realm).getPendingIgnoreRequests().size());
        add.getView().findViewById(R.id.btn_invite_from_email).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, and its text must name the
        // signed-in user.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("missalice invites you to chat on Wisper.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void requestsAndFriendshipsMadeWhileOfflineArriveAtSignIn() throws Exception {
        // Alice has no peer socket and is not signed in when Bob requests and Carl sends
        // relation_status "2", so both must reach her from the server at sign-in.
        String me = AppDriver.newUser("offalice", "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        Peer bob = new Peer(AppDriver.newUser("offbobby", "secret1"));
        Peer carl = new Peer(AppDriver.newUser("offcarl1", "secret1"));
        bob.emit("request_user", new JSONObject().put("SenderId", bob.id).put("RequestedUserId", me).put("relation_status", "1"));
        carl.emit("update_user_V3", new JSONObject().put("SenderId", carl.id).put("RequestedUserId", me).put("relation_status", "2"));
        AppDriver.idleFor(300);
        HomeActivity home = signedIn("offalice");
        ContactDBM db = new ContactDBM(home.realm);
        // After sign-in, exactly one friend (Carl) and one pending request (Bob's) are stored, and
        // Bob's contact has Is_sender 1.
        AppDriver.waitUntil("carl a friend", () -> db.getUsersFriends().size() == 1);
        assertEquals("offcarl1", db.getUsersFriends().get(0).getWisper_user_id());
        assertEquals(1, db.getPendingIgnoreRequests().size());
        assertEquals(1, contact(home, bob.id).getIs_sender());
    }
}
