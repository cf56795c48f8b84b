/*
 * Tests the contacts features against a server session and a contacts provider that the test
 * registers. Phones serves the rows in the static PHONES list under ContactsContract.AUTHORITY,
 * and phone() and the tests fill that list before the app syncs. verified() verifies a user's
 * number with the code found in the server's log, which lets contact numbers match users. The
 * tests cover syncing contacts and asking the matched users to be friends, moving a friend between
 * the Favorites, Hidden, Blocked and Pinned lists and back, SMS and email invites from a list
 * under letter headers, the labels of a contact's several numbers, and pin changes sent to the
 * server. addTo() and pick() drive the settings picker, and the helpers from FriendRequestTest
 * find fragments, pages and rows.
 */
package com.renrelix.Wisper.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import com.renrelix.Wisper.views.HorizontalListView;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.friends.FriendRequestTest;
import com.renrelix.Wisper.db.model.SearchedFriendsObj;
import com.renrelix.Wisper.db.model.InvitatingContactData;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.ui.Settings.InviteContactActivity;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Phone;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.PinUnpinToInboxActivity;
import com.renrelix.Wisper.ui.fragment.ContactActionFragment;
import com.renrelix.Wisper.ui.fragment.FriendFragment;
import com.renrelix.Wisper.ui.fragment.ContactSettingFragment;
import com.renrelix.Wisper.ui.fragment.SelectContactFragment;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;
import com.renrelix.Wisper.ui.SelectContactForAddFriendsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * The eight columns match, in order, the eight values of every PHONES row: the row id, the
     * contact id, two display names, the version, the has-number flag, the number in data1 and its
     * phone type in data2.
     */
    static final String[] COLUMNS = {"_id", "contact_id", "display_name", "display_name_alt", "version", "has_phone_number", "data1", "data2"};
    /**
     * Shared across tests and cleared in setUp, so each test sees only the phones it adds.
     */
    static final List<Object[]> PHONES = new ArrayList<>();

    /** The device's contacts provider: phone rows, optionally only those of one contact. */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(COLUMNS);
            for (Object[] row : PHONES) {
                // With no selection arguments every row is returned. Otherwise only rows whose
                // contact id equals the first argument are returned, and the selection text itself
                // is ignored.
                if (args == null || args[0].equals(row[1])) c.addRow(row);
            }
            return c;
        }

        /**
         * The provider is read-only for the app: these four operations return null or 0 and change
         * nothing.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        PHONES.clear();
        // Registering under the contacts authority makes the app's contacts queries reach Phones
        // and read its rows.
        Robolectric.buildContentProvider(Phones.class).create(ContactsContract.AUTHORITY);
    }

    static void phone(String id, String name, String number) {
        // Uses the id for both the row id and the contact id, so each call makes a separate
        // contact with one mobile number and the same text in both name columns.
        PHONES.add(new Object[]{id, id, name, name, "1", "1", number, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
    }

    /** Verifies the user's number as the verification screens do, with the code the server logs. */
    public static String verified(JSONObject user, String cc, String number) throws Exception {
        String id = user.getJSONObject("data").getJSONObject("User").getString("id");
        // Starts a verification for the number and keeps the request id that the code must be
        // submitted with.
        String req = AppDriver.service("verification_V2", new JSONObject().put("id", id).put("countrycode", cc).put("phoneNumber", number))
                .getJSONObject("data").getString("nexmo_request_id");
        // Finds every "(user <id>): <digits>" entry in the server log for this user. The loop
        // keeps the last one, so the newest code wins.
        Matcher m = Pattern.compile("\\(user " + id + "\\): (\\d+)").matcher(
                new String(Files.readAllBytes(new File(System.getProperty("wisper.build.dir", "target"), "stub-server.log").toPath())));
        String code = null;
        while (m.find()) code = m.group(1);
        AppDriver.service("verifyVerificationCode_V2", new JSONObject().put("requestId", req).put("VerificationCode", code));
        return id;
    }

    @Test
    public void contactsWhoAreUsersAreSyncedAskedAndBecomeFriends() throws Exception {
        // Verified numbers are what the sync matches contacts against. Bob's number appears among
        // the phones below written as "+44 7700 900222".
        verified(AppDriver.newUser("syncalice", "secret1"), "44", "7700900111");
        JSONObject bobUser = AppDriver.newUser("syncbobby", "secret1");
        String bobId = verified(bobUser, "44", "7700900222");
        FriendRequestTest.Peer bob = new FriendRequestTest.Peer(bobUser);
        phone("11", "Bob Phone", "+44 7700 900222");
        phone("12", "Someone Else", "+44 7700 900333");
        HomeActivity home = AppDriver.signIn("syncalice", "secret1");
        FriendRequestTest.addFriends(home).getView().findViewById(R.id.btn_add_from_contact).performClick();
        LoginRegisterActivity sync = AppDriver.next(LoginRegisterActivity.class);
        AppDriver.waitUntil("bob found in contacts", () -> sync.findViewById(R.id.btn_add_now).isEnabled());
        Adapter found = ((HorizontalListView) sync.findViewById(R.id.horizontalListView)).getAdapter();
        // Only bob is found, because no user holds the other contact's number.
        assertEquals(1, found.getCount());
        assertEquals(bobId, "" + ((SearchedFriendsObj) found.getItem(0)).wisper_id);
        sync.findViewById(R.id.btn_add_now).performClick();
        SelectContactForAddFriendsActivity select = AppDriver.next(SelectContactForAddFriendsActivity.class);
        // Waits for the list to lay out its rows, since getChildAt only returns rows that are on
        // screen.
        AppDriver.idleFor(200);
        ((ListView) select.findViewById(R.id.list_users)).getChildAt(0).performClick();
        AppDriver.click(select, R.id.btn_select);
        // FriendStatus "1" reaches bob as the request, and his relation_status "2" reply then
        // turns him into a friend.
        AppDriver.waitUntil("bob asked", () -> bob.got("\"FriendStatus\":\"1\""));
        bob.emit("update_user_V3", new JSONObject().put("SenderId", bob.id).put("RequestedUserId", home.user.getId()).put("relation_status", "2"));
        AppDriver.waitUntil("bob a friend", () -> new ContactDBM(home.realm).getUsersFriends().size() == 1);
        assertEquals("syncbobby", new ContactDBM(home.realm).getUsersFriends().get(0).getWisper_user_id());
    }

    /** Opens a Contacts settings row, adds the user to that list through its picker, and returns the list's screen. */
    static View addTo(HomeActivity home, String setting, String name) {
        // Finds the settings row whose pending-request text matches the setting name and opens
        // that list's screen.
        ContactSettingFragment settings = FriendRequestTest.find(home.getSupportFragmentManager(), ContactSettingFragment.class);
        FriendRequestTest.row(settings.getView().findViewById(R.id.list_friends_settings), R.id.tv_pending_request, setting).findViewById(R.id.layout_actions).performClick();
        // Lets the fragment transaction finish so the ContactActionFragment can be found.
        AppDriver.idleFor(300);
        View screen = FriendRequestTest.find(home.getSupportFragmentManager(), ContactActionFragment.class).getView();
        screen.findViewById(R.id.btn_add).performClick();
        pick(home, name);
        return screen;
    }

    /** Picks the contact on the opened SelectContactFragment and confirms. */
    static void pick(HomeActivity home, String name) {
        AppDriver.idleFor(300);
        // The contact is chosen by the user name shown on its row. Then the selection is
        // confirmed, first with the select button and then with the confirm button of the dialog
        // that follows.
        View pick = FriendRequestTest.find(home.getSupportFragmentManager(), SelectContactFragment.class).getView();
        FriendRequestTest.row(pick.findViewById(R.id.list_users), R.id.tv_user_name, name).findViewById(R.id.layout_profile).performClick();
        pick.findViewById(R.id.btn_select).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppDriver.idleFor(300);
    }

    /**
     * The number of entries shown in a list screen's RecyclerView.
     */
    static int listed(View screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * getWisper_user_id holds the user name, for example "bobbylist", so the tests compare lists
     * of names.
     */
    static List<String> names(List<Contact> l) {
        List<String> out = new ArrayList<>();
        for (Contact c : l) out.add(c.getWisper_user_id());
        return out;
    }

    @Test
    public void eachListActionMovesTheFriendBetweenTheListsAndBack() throws Exception {
        AppDriver.newUser("listalice", "secret1");
        FriendRequestTest.Peer bob = new FriendRequestTest.Peer(AppDriver.newUser("bobbylist", "secret1"));
        FriendRequestTest.Peer carl = new FriendRequestTest.Peer(AppDriver.newUser("carllist", "secret1"));
        HomeActivity home = FriendRequestTest.signedIn("listalice");
        for (FriendRequestTest.Peer p : new FriendRequestTest.Peer[]{bob, carl}) {
            p.emit("update_user_V3", new JSONObject().put("SenderId", p.id).put("RequestedUserId", home.user.getId()).put("relation_status", "2"));
        }
        ContactDBM db = new ContactDBM(home.realm);
        AppDriver.waitUntil("two friends", () -> db.getUsersFriends().size() == 2);
        FriendRequestTest.page(home.getCurrentFragment(3), 3);
        View friends = FriendRequestTest.find(home.getSupportFragmentManager(), FriendFragment.class).getView();
        // The alphabet index has one entry for each of the two friends.
        assertEquals(2, ((RecyclerView) friends.findViewById(R.id.alphabet)).getAdapter().getItemCount());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above drains the activities started earlier, so the intent read next is the one
        // this click starts.
        FriendRequestTest.row(friends.findViewById(R.id.list_lyf_messages_private), R.id.tv_user_name, "bobbylist").findViewById(R.id.tv_user_name).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with bob's numeric id in the CONTACT_ID extra.
        assertEquals(bob.id, "" + chat.getIntExtra("CONTACT_ID", 0));
        FriendRequestTest.page(FriendRequestTest.find(home.getSupportFragmentManager(), ContactSettingFragment.class), 1);

        // Adding bob to Favorites takes him out of the plain friends list, which leaves only carl
        // there.
        View favorites = addTo(home, "Favorites", "bobbylist");
        assertEquals(Arrays.asList("bobbylist"), names(db.getUsersFavorutesFriends()));
        assertEquals(Arrays.asList("carllist"), names(db.getUsersFriends()));
        // tv_unhide on a Favorites row returns bob, so the friends list counts 2 again.
        FriendRequestTest.row(favorites.findViewById(R.id.recyclerView), R.id.tv_user_name, "bobbylist").findViewById(R.id.tv_unhide).performClick();
        assertEquals(2, db.getUsersFriends().size());
        // Goes back to the settings list and idles, so the next addTo finds the settings fragment
        // again.
        home.onBackPressed();
        AppDriver.idleFor(500);

        View hidden = addTo(home, "Hidden", "carllist");
        AppDriver.waitUntil("carl listed as hidden", () -> listed(hidden) == 1);
        // The Hidden list is read with the argument 2066 and the Blocked list below with 1998, and
        // in each case the friend appears only in that list.
        assertEquals(Arrays.asList("carllist"), names(db.getHidenFriends(2066)));
        assertEquals(Arrays.asList("bobbylist"), names(db.getUsersFriends()));
        FriendRequestTest.row(hidden.findViewById(R.id.recyclerView), R.id.tv_user_name, "carllist").findViewById(R.id.tv_unhide).performClick();
        AppDriver.waitUntil("carl shown", () -> db.getUsersFriends().size() == 2);
        home.onBackPressed();
        AppDriver.idleFor(500);

        View blocked = addTo(home, "Blocked", "bobbylist");
        AppDriver.waitUntil("bob listed as blocked", () -> listed(blocked) == 1);
        assertEquals(Arrays.asList("bobbylist"), names(db.getHidenFriends(1998)));
        assertEquals(Arrays.asList("carllist"), names(db.getUsersFriends()));
        FriendRequestTest.row(blocked.findViewById(R.id.recyclerView), R.id.tv_user_name, "bobbylist").findViewById(R.id.tv_unhide).performClick();
        AppDriver.waitUntil("bob unblocked", () -> db.getUsersFriends().size() == 2);
        // Unblocking also empties the Blocked list, and bob is back among the friends.
        assertTrue(db.getHidenFriends(1998).isEmpty());
        home.onBackPressed();
        AppDriver.idleFor(500);

        View pinned = addTo(home, "Pinned to Inbox", "carllist");
        AppDriver.waitUntil("carl listed as pinned", () -> listed(pinned) == 1);
        // Tapping the header unpins the listed contact: the list empties and carl's isPinned goes
        // back to 0.
        pinned.findViewById(R.id.layout_headertop).performClick();
        assertEquals(0, listed(pinned));
        assertEquals(0, db.getContactByWisperid(carl.id).getIsPinned());
        home.onBackPressed();
        AppDriver.idleFor(500);

        // Carl sends relation_status "3" through the plain "update_user" event, and the app then
        // drops him from the visible friends list and from the stored friends.
        carl.emit("update_user", new JSONObject().put("SenderId", carl.id).put("RequestedUserId", home.user.getId()).put("relation_status", "3"));
        AppDriver.waitUntil("carl gone from the friends list", () -> FriendRequestTest.row(friends.findViewById(R.id.list_lyf_messages_private), R.id.tv_user_name, "carllist") == null);
        assertEquals(Arrays.asList("bobbylist"), names(db.getUsersFriends()));
    }

    @Test
    public void invitesGoBySmsToTheChosenContactsUnderLetterHeadersOrByEmail() throws Exception {
        verified(AppDriver.newUser("invalice", "secret1"), "44", "7700900444");
        phone("21", "Zed Zulu", "+44 7700 900555");
        phone("22", "Amy Adams", "+44 7700 900666");
        phone("23", "Ann Archer", "+44 7700 900777");
        HomeActivity home = AppDriver.signIn("invalice", "secret1");
        View add = FriendRequestTest.addFriends(home).getView();
        add.findViewById(R.id.btn_add_from_contact).performClick();
        LoginRegisterActivity sync = AppDriver.next(LoginRegisterActivity.class);
        // Counts only stored contacts with a nonzero Record_id, which are the three phones added
        // above.
        AppDriver.waitUntil("contacts stored", () -> home.realm.where(Contact.class).notEqualTo("Record_id", 0).findAll().size() == 3);
        AppDriver.click(sync, R.id.btn_skip);
        add.findViewById(R.id.btn_invite_from_sms).performClick();
        InviteContactActivity invite = AppDriver.next(InviteContactActivity.class);
        ListView list = invite.findViewById(R.id.list_users);
        // Five rows: the three contacts plus one letter header for each of the two initials.
        AppDriver.waitUntil("contacts listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) rows.add(((InvitatingContactData) list.getAdapter().getItem(i)).owner_name);
        // Rows are sorted by name with a header before each letter's group, so Zed, added first,
        // ends up last under "Z".
        assertEquals(Arrays.asList("A", "Amy Adams", "Ann Archer", "Z", "Zed Zulu"), rows);
        // Row 2 is Ann Archer, the only contact chosen.
        list.getAdapter().getView(2, null, list).performClick();
        AppDriver.click(invite, R.id.btn_select);
        assertEquals(2008, shadowOf(invite).getResultCode());
        // Robolectric does not pass one activity's result to another, so the invite screen's
        // result is handed to the home activity by hand.
        shadowOf(home).receiveResult(invite.getIntent(), 2008, shadowOf(invite).getResultIntent());
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The number "+44 7700 900777" reaches the SMS intent as digits only, followed by a ";".
        assertEquals("smsto:447700900777;", sms.getDataString());
        add.findViewById(R.id.btn_invite_from_email).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The email invite starts a chooser whose wrapped EXTRA_INTENT is the send intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void aContactsNumbersAreSyncedWithTheirOwnLabels() throws Exception {
        verified(AppDriver.newUser("dualalice", "secret1"), "44", "7700900123");
        // Two rows share contact id "30" but have their own row ids, 31 and 32, and each row
        // carries its own phone type.
        PHONES.add(new Object[]{"31", "30", "Dana Dual", "Dual, Dana", "1", "1", "+44 7700 900888", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
        PHONES.add(new Object[]{"32", "30", "Dana Dual", "Dual, Dana", "1", "1", "+44 7700 900999", ContactsContract.CommonDataKinds.Phone.TYPE_WORK});
        HomeActivity home = AppDriver.signIn("dualalice", "secret1");
        FriendRequestTest.addFriends(home).getView().findViewById(R.id.btn_add_from_contact).performClick();
        AppDriver.next(LoginRegisterActivity.class);
        // Row 32 being stored shows that the second number of the same contact was synced too.
        AppDriver.waitUntil("both rows synced", () -> home.realm.where(Contact.class).equalTo("Record_id", 32).findFirst() != null);
        Map<String, String> labels = new TreeMap<>();
        for (Phone p : home.realm.where(Phone.class).findAll()) labels.put(p.getPhone_num(), p.getLable());
        Map<String, String> expected = new TreeMap<>();
        expected.put("+44 7700 900888", "mobile");
        expected.put("+44 7700 900999", "work");
        // TYPE_MOBILE is stored as the label "mobile" and TYPE_WORK as "work", one for each
        // number.
        assertEquals(expected, labels);
    }

    @Test
    public void pinningToTheInboxSendsOnlyTheChangedPins() throws Exception {
        AppDriver.newUser("pinalice", "secret1");
        FriendRequestTest.Peer bob = new FriendRequestTest.Peer(AppDriver.newUser("pinbobby", "secret1"));
        FriendRequestTest.Peer carl = new FriendRequestTest.Peer(AppDriver.newUser("pincarl1", "secret1"));
        HomeActivity home = FriendRequestTest.signedIn("pinalice");
        for (FriendRequestTest.Peer p : new FriendRequestTest.Peer[]{bob, carl}) {
            p.emit("update_user_V3", new JSONObject().put("SenderId", p.id).put("RequestedUserId", home.user.getId()).put("relation_status", "2"));
        }
        ContactDBM db = new ContactDBM(home.realm);
        AppDriver.waitUntil("two friends", () -> db.getUsersFriends().size() == 2);
        // Built directly, so the pin list loads the two friends already in Realm.
        PinUnpinToInboxActivity pins = Robolectric.buildActivity(PinUnpinToInboxActivity.class).setup().get();
        ListView list = pins.findViewById(R.id.list_users);
        // The first row is bob's, as the asserts after the save show.
        list.getAdapter().getView(0, null, list).performClick();
        AppDriver.click(pins, R.id.btn_select);
        // The activity finishes once the pins are stored and sent.
        AppDriver.waitUntil("pins stored", pins::isFinishing);
        assertEquals(1, db.getContactByWisperid(bob.id).getIsPinned());
        assertEquals(0, db.getContactByWisperid(carl.id).getIsPinned());
        String sent = new String(Files.readAllBytes(new File(System.getProperty("wisper.build.dir", "target"), "stub-server.log").toPath()));
        // The event lists only bob's change to isPinned "1" and an empty contact array, because
        // carl's pin did not change.
        assertTrue(sent.contains("event PinUnpinUser from " + home.user.getId() + " {\"contact\":[],\"requestDic\":[{\"RequestedUserId\":\"" + bob.id + "\",\"isPinned\":\"1\"}]"));

        FriendRequestTest.page(home.getCurrentFragment(3), 3);
        View friends = FriendRequestTest.find(home.getSupportFragmentManager(), FriendFragment.class).getView();
        // A one-element array lets the wait's lambda hand back the row it found.
        View[] carlRow = {null};
        AppDriver.waitUntil("carl's row", () -> (carlRow[0] = FriendRequestTest.row(friends.findViewById(R.id.list_lyf_messages_private), R.id.tv_user_name, "pincarl1")) != null);
        carlRow[0].findViewById(R.id.ib_delete).performClick();
        // Gives the delete confirmation dialog time to appear before its positive button is
        // pressed.
        AppDriver.idleFor(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting from the friends list tells carl with FriendStatus "3" and leaves only bob as a
        // friend.
        AppDriver.waitUntil("carl told", () -> carl.got("\"FriendStatus\":\"3\""));
        assertEquals(Arrays.asList("pinbobby"), names(db.getUsersFriends()));
    }
}
