/*
 * Exercises two contact screens against a live server session. One test deletes a friend through
 * the Delete Contacts picker in the contact settings. The other test unblocks a reported public
 * user on UnblockPublicUserActivity. Both tests run with the frame choreographer paused, and each
 * test checks its effect both in the local Realm data and in what the server received: a peer's
 * incoming message in one test and a line in the server's log file in the other.
 */
package com.renrelix.Wisper.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.friends.FriendRequestTest;
import com.renrelix.Wisper.realm.ContactDBM;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.PublicUserDBM;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.UnblockPublicUserActivity;
import com.renrelix.Wisper.ui.fragment.ContactSettingFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/** The Delete Contacts picker and the blocked public users screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickersTest {

    @Before
    public void setUp() {
        // Pauses the choreographer so frame callbacks run only when the test advances the looper,
        // which keeps the view timing under the test's control.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void theDeleteContactsRowDeletesThePickedFriend() throws Exception {
        AppDriver.newUser("delalice", "secret1");
        // Peer wraps the new user's JSON. The test uses its emit to send events as bob and its got
        // to check text that has arrived for him.
        FriendRequestTest.Peer bob = new FriendRequestTest.Peer(AppDriver.newUser("delbobby", "secret1"));
        HomeActivity home = FriendRequestTest.signedIn("delalice");
        // Bob sends relation_status "2" to alice, which makes them friends, as the wait for one
        // friend confirms.
        bob.emit("update_user_V3", new JSONObject().put("SenderId", bob.id).put("RequestedUserId", home.user.getId()).put("relation_status", "2"));
        ContactDBM db = new ContactDBM(home.realm);
        AppDriver.waitUntil("a friend", () -> db.getUsersFriends().size() == 1);
        // Turns the home screen's fourth fragment to its page 3, where the contact settings
        // fragment is found.
        FriendRequestTest.page(home.getCurrentFragment(3), 3);
        ContactSettingFragment settings = FriendRequestTest.find(home.getSupportFragmentManager(), ContactSettingFragment.class);
        FriendRequestTest.page(settings, 1);
        FriendRequestTest.row(settings.getView().findViewById(R.id.list_friends_settings), R.id.tv_pending_request, "Delete Contacts").findViewById(R.id.layout_actions).performClick();
        ContactsTest.pick(home, "delbobby");
        // Deleting the friend tells bob with FriendStatus "3", and then alice's friend list is
        // empty.
        AppDriver.waitUntil("bob told", () -> bob.got("\"FriendStatus\":\"3\""));
        assertTrue(db.getUsersFriends().isEmpty());
    }

    /** Started as its would-be caller would: nothing in the app opens this screen. */
    @Test
    public void aReportedPublicUserIsUnblockedOnItsScreen() throws Exception {
        AppDriver.newUser("pubalice", "secret1");
        HomeActivity home = FriendRequestTest.signedIn("pubalice");
        // Realm objects can only be created and saved inside a write transaction, so the Lyf and
        // its public user are written between begin and commit.
        home.realm.beginTransaction();
        Lyf lyf = home.realm.createObject(Lyf.class);
        lyf.setId(4242);
        lyf.setOwner_id(77);
        lyf.setOwner_name("stranger");
        lyf.setCreated_date(new Date());
        new PublicUserDBM(home.realm).savePublicUser(lyf);
        home.realm.commitTransaction();
        // The screen is built after the commit so that its list loads the saved public user as its
        // only row.
        UnblockPublicUserActivity screen = Robolectric.buildActivity(UnblockPublicUserActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_users);
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        row.findViewById(R.id.tv_unblock).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // Unblocking sets the public user's Lyf back to is_active 1, besides removing the row from
        // the list.
        assertEquals(1, lyf.getIs_active());
        // The log sits under the wisper.build.dir property, or under "target" when that property
        // is unset.
        File log = new File(System.getProperty("wisper.build.dir", "target"), "stub-server.log");
        AppDriver.waitUntil("server told", () -> {
            try {
                // The expected line carries the event name, the sender's id, and a body with
                // UserID and the Lyf id 4242 set above.
                return new String(Files.readAllBytes(log.toPath())).contains("event UnblockUser from " + home.user.getId() + " {\"UserID\":\"" + home.user.getId() + "\",\"lyf_ID\":4242}");
            } catch (Exception e) {
                // A failed read, for example before the log file exists, counts as not yet logged,
                // so the wait keeps polling.
                return false;
            }
        });
    }
}
