/*
 * Checks that a viewer in the app watches a friend's live broadcast started by a socket.io peer:
 * joining, chatting, the owner ending it, the viewer going back, and a broadcast kept for display
 * playing as a replay. watch sets up each case and fills the fields a, home, owner and realm,
 * which each test reads afterwards, so it must run first. Progress is read from the app's Realm
 * records, from the viewer frame's views, and from the events the owner's peer recorded.
 */
package com.renrelix.Wisper.lyfe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.helper.AES_Helper;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class LiveLyfeTest {

    /**
     * Owner's server id; the broadcast's uniqueId is this id plus "_live".
     */
    String a;
    HomeActivity home;
    LyfeTest.Peer owner;
    Realm realm;

    /** The owner (a peer) starts a broadcast, kept for display if so, and the app's user, a friend, opens it from the live section. */
    void watch(String ownerName, String viewerName, boolean kept) throws Exception {
        a = LyfeTest.id(AppDriver.newUser(ownerName, "secret1"));
        String b = LyfeTest.id(AppDriver.newUser(viewerName, "secret1"));
        // The owner listens only for join and leave announcements and for live chat.
        owner = new LyfeTest.Peer(a, "JoinedOrLeftLiveStream", "Live Message V5");
        owner.befriend(b);
        home = AppDriver.signIn(viewerName, "secret1");
        realm = AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
        // Waits until the owner is stored as a contact with relation status 2 before any broadcast
        // event is sent.
        AppDriver.waitUntil("friend stored", () -> realm.where(Contact.class).equalTo("Wisper_id", Integer.valueOf(a)).equalTo("Relation_status", 2).findFirst() != null);
        // status_text and liveText are encoded with AES_Helper, and mediaName and uniqueId are
        // both built from the owner id.
        owner.emit("Start Live V5", new JSONObject().put("owner_id", a).put("lyf_type", "9").put("lyf_line", "24").put("status_text", new AES_Helper().encode("stream77"))
                .put("uniqueId", a + "_live").put("lyfAccessibility", "0").put("mediaName", a + "_live.png").put("liveText", new AES_Helper().encode("on air")));
        if (kept) {
            // When kept, Display Live V5 must set the stored lyf's link to "2" before the list is
            // opened.
            owner.emit("Display Live V5", new JSONObject().put("streamName", new AES_Helper().encode("stream77")).put("liveText", new AES_Helper().encode("on air")));
            AppDriver.waitUntil("kept", () -> realm.where(Lyf.class).equalTo("uniqueId", a + "_live").equalTo("link", "2").findFirst() != null);
        }
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(0).getCustomView().performClick();
        // Tab 0's private lyf list must show the broadcast, and its first row is tapped.
        RecyclerView list = home.getCurrentFragment(0).getView().findViewById(R.id.list_lyf_messages_private);
        AppDriver.waitUntil("broadcast listed", () -> list.getChildCount() > 0);
        LyfeTest.tap(list, 0);
        // A kept broadcast is not expected to announce a join, so the join check runs only for a
        // live one.
        if (kept) return;
        AppDriver.waitUntil("joined", () -> owner.find("JoinedOrLeftLiveStream") != null);
        assertEquals("1", owner.find("JoinedOrLeftLiveStream").getString("userJoined"));
    }

    @Test
    public void aFriendsBroadcastIsWatchedChattedOnAndEnds() throws Exception {
        watch("liveowner1", "liveviewer1", false);

        // Here streamName is the plain name, while the Start and Stop events carry it encoded; the
        // owner's message must open the chat in the viewer frame.
        owner.emit("Live Message V5", new JSONObject().put("streamName", "stream77").put("senderId", a).put("message", "hello viewers")
                .put("sender_wisperid", "liveowner1").put("uniqueId", "m1").put("createdDate", "" + new java.util.Date()).put("message_type", 1).put("accessibility", 0).put("publicImage", ""));
        AppDriver.waitUntil("chat opened by the message", () -> LyfeTest.shown(home.lyfe_viwer_frame, R.id.edt_message) != null);
        ((EditText) LyfeTest.shown(home.lyfe_viwer_frame, R.id.edt_message)).setText("great show");
        LyfeTest.shown(home.lyfe_viwer_frame, R.id.btn_send).performClick();
        AppDriver.waitUntil("chat reached the owner", () -> owner.find("Live Message V5") != null);
        assertEquals("great show", owner.find("Live Message V5").getString("message"));
        AppDriver.waitUntil("both messages shown", () -> LyfeTest.shows(home.lyfe_viwer_frame, "hello viewers") && LyfeTest.shows(home.lyfe_viwer_frame, "great show"));

        // Stopping must set the stored lyf's link to "0" and hide the viewer frame.
        owner.emit("Stop Live V5", new JSONObject().put("streamName", new AES_Helper().encode("stream77")).put("owner_id", a));
        AppDriver.waitUntil("broadcast ended", () -> "0".equals(realm.where(Lyf.class).equalTo("uniqueId", a + "_live").findFirst().getLink()));
        AppDriver.waitUntil("viewer closed", () -> home.lyfe_viwer_frame.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aViewerGoingBackIsAnnouncedAsLeft() throws Exception {
        watch("liveowner2", "liveviewer2", false);
        // Going back must announce a leave, so the latest JoinedOrLeftLiveStream the owner
        // received has userJoined "0".
        home.onBackPressed();
        AppDriver.waitUntil("left", () -> "0".equals(owner.find("JoinedOrLeftLiveStream").optString("userJoined")));
    }

    @Test
    public void aKeptBroadcastStartsItsReplay() throws Exception {
        // A kept broadcast puts a VideoView in the viewer frame, and its shadow state must reach
        // START.
        watch("liveowner3", "liveviewer3", true);
        AppDriver.waitUntil("replay started", () -> LyfeTest.shown(home.lyfe_viwer_frame, R.id.video_lyf) != null
                && shadowOf((VideoView) LyfeTest.shown(home.lyfe_viwer_frame, R.id.video_lyf)).getCurrentVideoState() == ShadowVideoView.START);
    }
}
