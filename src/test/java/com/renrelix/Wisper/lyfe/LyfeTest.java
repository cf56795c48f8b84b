/*
 * Robolectric tests of receiving and browsing other users' lyfs, plus the shared helpers that
 * LyfCameraTest also uses. Peer plays another user: it opens its own socket.io client to the local
 * server on port 8100, joins under its user id, records the events it was asked to listen for, and
 * can befriend, emit and post lyfs. Posting uses an HTTP upload followed by a SEND_LYF_V3 event.
 * Static helpers read a user id from a validated response, fake taps and swipes, and search view
 * trees by text or id. Each test sets up peers and server data first, then signs in the app user
 * and checks the screen or the Realm store.
 */
package com.renrelix.Wisper.lyfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.friends.FriendRequestTest;
import com.renrelix.Wisper.helper.AES_Helper;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.realm.LyfeCommnetData;
import com.renrelix.Wisper.realm.LyfeLikeData;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Lyfe.LyfeCommentActivity;
import com.renrelix.Wisper.ui.Lyfe.LyfeFragments;
import com.renrelix.Wisper.ui.Lyfe.ProfileLyfActivity;
import com.renrelix.Wisper.ui.fragment.FriendFragment;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.realm.Realm;

/**
 * Runs under Robolectric; the server and socket endpoints are local ports.
 */
@RunWith(RobolectricTestRunner.class)
public class LyfeTest {

    /** The other user, on a socket.io client of its own. */
    public static class Peer {
        /**
         * The server user id this peer acts as, sent as UserID, SenderId or owner_id in its
         * events.
         */
        public final String id;
        /**
         * got and events are parallel lists: got[i] holds the first argument of the event named
         * events[i].
         */
        public final List<JSONObject> got = new ArrayList<>();
        public final List<String> events = new ArrayList<>();
        /**
         * Set from the connect callback, so it stays null until the socket connects.
         */
        SocketIOClient io;

        public Peer(String id, String... listen) throws Exception {
            this.id = id;
            // The connect callback stores the client, and the wait holds everything else back
            // until it exists, because listeners and emits need it.
            SocketIOClient.connect("http://127.0.0.1:8100", (ex, s) -> io = s, null);
            AppDriver.waitUntil("peer socket", () -> io != null);
            // Only the event names passed in are recorded; args.optJSONObject(0) stores null when
            // the first argument is not a JSON object.
            for (String ev : listen) io.addListener(ev, (e, args, ack) -> {
                events.add(e);
                got.add(args.optJSONObject(0));
            });
            // Join Socket, sent with this peer's UserID, is emitted before any other event.
            emit("Join Socket", new JSONObject().put("UserID", id));
        }

        public void emit(String name, JSONObject o) {
            // Each payload is sent as a one-element JSONArray.
            io.emit(name, new JSONArray().put(o));
        }

        /**
         * Sends a friend request in each direction, one from this peer and one on behalf of the
         * other user.
         */
        void befriend(String other) throws Exception {
            emit("request_user", new JSONObject().put("SenderId", id).put("RequestedUserId", other));
            emit("request_user", new JSONObject().put("SenderId", other).put("RequestedUserId", id));
        }

        /** Uploads a picture and posts it as a lyf (accessibility 1 public, 0 private). */
        String where = "0.0,0.0";

        /**
         * Encodes a 60x100 bitmap as a JPEG at quality 90, uploads it to UploadLyf as both the
         * media and the thumbnail, then emits SEND_LYF_V3 with lyf_type 1, lyf_line 24, uniqueId
         * built from id and media, and geo_location taken from where. The HTTP response is not
         * read.
         */
        void postLyf(String media, int accessibility, String text) throws Exception {
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
            HttpPost post = new HttpPost("http://127.0.0.1:8085/WisperMessanger/WisperMessanger/WMGetService.php?Service=UploadLyf");
            MultipartEntity form = new MultipartEntity();
            form.addPart("UserID", new StringBody(id));
            form.addPart("mediaType", new StringBody("1"));
            form.addPart("mediaName", new StringBody(media));
            form.addPart("mediaData", new ByteArrayBody(jpg.toByteArray(), media));
            form.addPart("thumbData", new ByteArrayBody(jpg.toByteArray(), media));
            post.setEntity(form);
            new DefaultHttpClient().execute(post);
            emit("SEND_LYF_V3", new JSONObject().put("owner_id", id).put("lyf_type", 1).put("lyf_line", 24).put("media_name", media)
                    .put("uniqueId", id + "_" + media).put("lyfAccessibility", accessibility).put("status_text", text).put("geo_location", where).put("lyfLink", ""));
        }

        JSONObject find(String event) {
            // Uses the last occurrence, so the latest payload of that event is returned, or null
            // if none arrived.
            int i = events.lastIndexOf(event);
            return i < 0 ? null : got.get(i);
        }
    }

    static String id(JSONObject validated) throws Exception {
        // The id sits under data.User in a validated newUser response.
        return validated.getJSONObject("data").getJSONObject("User").getString("id");
    }

    static void tap(ViewGroup v, int child) {
        View c = v.getChildAt(child);
        // The centre of the child, in the parent's coordinates, is the touch point; the events go
        // to the parent so its own touch handling routes them.
        float x = (c.getLeft() + c.getRight()) / 2f, y = (c.getTop() + c.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        // A vertical drag from y 400 to y 100 over 100 ms at x 100, in fixed coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    static boolean shows(View v, String text) {
        // Matches a visible TextView whose text contains the string, searching children
        // recursively.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static View findText(View v, String text) {
        // Needs the whole text to be equal and does not check visibility, unlike shows.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static View shown(View v, int id) {
        // Returns the first visible view with the id, depth first; hidden views with the same id,
        // such as other pager pages, are skipped.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void aFriendsNewLyfArrivesAndIsSeenLikedAndCommentedOn() throws Exception {
        String a = id(AppDriver.newUser("lyfowner1", "secret1")), b = id(AppDriver.newUser("lyfviewer1", "secret1"));
        // The owner listens for New Comment and like_V4 so the test can check what the viewer
        // sends.
        Peer owner = new Peer(a, "New Comment", "like_V4");
        owner.befriend(b);
        HomeActivity home = AppDriver.signIn("lyfviewer1", "secret1");
        Realm realm = AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
        // Relation_status 2 marks the stored contact as a friend.
        AppDriver.waitUntil("friend stored", () -> realm.where(Contact.class).equalTo("Wisper_id", Integer.valueOf(a)).equalTo("Relation_status", 2).findFirst() != null);
        // The lyf is posted after sign-in, so it reaches the viewer while the app is running.
        owner.postLyf(a + "_pic1.jpg", 0, "my day");
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(1).getCustomView().performClick();
        AppDriver.idleFor(100);
        LyfeFragments lyfe = (LyfeFragments) home.getCurrentFragment(1);
        ((TabLayout) lyfe.getView().findViewById(R.id.tabs)).getTabAt(2).select();
        AppDriver.idleFor(100);
        RecyclerView list = lyfe.getCurrentFragment("LYF_PRIVATE").getView().findViewById(R.id.list_lyf_messages_private);
        AppDriver.waitUntil("lyf listed and downloaded", () -> list != null && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.disabe_layout).getVisibility() != View.VISIBLE);
        tap(list, 0);
        AppDriver.waitUntil("viewer", () -> home.lyfe_viwer_frame.findViewById(R.id.img_lyfe_comment) != null);
        AppDriver.idleFor(500);
        // Swiping up on the viewer's pager brings up the like and comment actions.
        swipeUp(home.lyfe_viwer_frame.findViewById(R.id.viewpager));
        AppDriver.waitUntil("actions shown", () -> shown(home.lyfe_viwer_frame, R.id.img_lyfe_comment) != null);
        shown(home.lyfe_viwer_frame, R.id.img_lyfe_view_like).performClick();
        AppDriver.waitUntil("owner told of the like", () -> owner.find("like_V4") != null);
        // The like_V4 payload carries the liker's id, which must be b.
        assertEquals(b, owner.find("like_V4").getString("id"));
        shown(home.lyfe_viwer_frame, R.id.img_lyfe_comment).performClick();
        LyfeCommentActivity comments = AppDriver.next(LyfeCommentActivity.class);
        AppDriver.waitUntil("comment box", () -> comments.findViewById(R.id.edt_message) != null);
        AppDriver.type(comments, R.id.edt_message, "nice one");
        AppDriver.click(comments, R.id.btn_send);
        AppDriver.waitUntil("owner told of the comment", () -> owner.find("New Comment") != null);
        assertEquals("nice one", new AES_Helper().decode(owner.find("New Comment").getString("comment")));
        JSONObject mine = AppDriver.service("getPrivateLyfV1", new JSONObject().put("userID", a)).getJSONObject("data").getJSONArray("lyfs").getJSONObject(0);
        // Viewing the lyf puts b in the lyf's readby_friends on the server.
        assertEquals(b, mine.getString("readby_friends"));
    }

    @Test
    public void aFriendsProfileListsTheirLyfs() throws Exception {
        String a = id(AppDriver.newUser("lyfowner5", "secret1")), b = id(AppDriver.newUser("lyfviewer5", "secret1"));
        Peer owner = new Peer(a);
        owner.befriend(b);
        owner.postLyf(a + "_prof.jpg", 0, "on my profile");
        HomeActivity home = AppDriver.signIn("lyfviewer5", "secret1");
        Realm realm = AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
        AppDriver.waitUntil("lyf stored", () -> realm.where(Lyf.class).equalTo("owner_id", Integer.valueOf(a)).findFirst() != null);
        FriendRequestTest.page(home.getCurrentFragment(3), 3);
        View friends = FriendRequestTest.find(home.getSupportFragmentManager(), FriendFragment.class).getView();
        // Opens the friend's profile from the picture in the lyfowner5 row of the friends list.
        FriendRequestTest.row(friends.findViewById(R.id.list_lyf_messages_private), R.id.tv_user_name, "lyfowner5").findViewById(R.id.img_profile).performClick();
        ProfileLyfActivity profile = AppDriver.next(ProfileLyfActivity.class);
        RecyclerView lyfs = profile.findViewById(R.id.list_lyf_messages_private);
        AppDriver.waitUntil("the friend's lyf listed", () -> lyfs.getChildCount() > 0);
    }

    @Test
    public void aStrangersPrivateLyfStaysHiddenAndAnExpiredLyfIsDropped() throws Exception {
        String a = id(AppDriver.newUser("lyfstranger1", "secret1"));
        AppDriver.newUser("lyfviewer2", "secret1");
        Peer stranger = new Peer(a);
        // Accessibility 1 makes the first lyf public; the second, with 0, is private to friends.
        stranger.postLyf(a + "_open.jpg", 1, "for all");
        stranger.postLyf(a + "_mine.jpg", 0, "friends only");
        AppDriver.signIn("lyfviewer2", "secret1");
        Realm realm = AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
        AppDriver.waitUntil("public lyf stored", () -> realm.where(Lyf.class).equalTo("media_name", a + "_open.jpg").findFirst() != null);
        // The stranger's private lyf must not be stored, while their public one is.
        assertNull(realm.where(Lyf.class).equalTo("media_name", a + "_mine.jpg").findFirst());
        realm.beginTransaction();
        // Inserts a lyf created 25 hours ago (25 × 3,600,000 = 90,000,000 ms) to check that old
        // lyfs are dropped.
        Lyf old = realm.createObject(Lyf.class);
        old.setId(999);
        old.setLyf_type(1);
        old.setMedia_name("old.jpg");
        old.setCreated_date(new Date(System.currentTimeMillis() - 25 * 3600_000L));
        realm.commitTransaction();
        // A fresh start must remove the old lyf and keep the recent public one.
        AppDriver.start();
        assertNull(realm.where(Lyf.class).equalTo("media_name", "old.jpg").findFirst());
        assertNotNull(realm.where(Lyf.class).equalTo("media_name", a + "_open.jpg").findFirst());
    }

    @Test
    public void theLocationSectionListsOnlyLyfsNearby() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Enables the GPS provider and sets the last known location for the shadow
        // LocationManager.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Peer near = new Peer(id(AppDriver.newUser("nearby1", "secret1"))), far = new Peer(id(AppDriver.newUser("faraway1", "secret1")));
        // The near lyf is about 0.0004 degrees from the device in each coordinate; the far one
        // differs by tens of degrees. where has to be set before postLyf reads it.
        near.where = "12.9720,77.5950";
        far.where = "40.7128,-74.0060";
        near.postLyf(near.id + "_n.jpg", 1, "close");
        far.postLyf(far.id + "_f.jpg", 1, "far");
        AppDriver.newUser("lyfviewer3", "secret1");
        HomeActivity home = AppDriver.signIn("lyfviewer3", "secret1");
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(1).getCustomView().performClick();
        LyfeFragments lyfe = (LyfeFragments) home.getCurrentFragment(1);
        ((TabLayout) lyfe.getView().findViewById(R.id.tabs)).getTabAt(0).select();
        View section = lyfe.getCurrentFragment("LYF_LOCATION").getView();
        AppDriver.waitUntil("nearby lyf listed", () -> shows(section, "nearby1"));
        assertFalse(shows(section, "faraway1"));
    }

    @Test
    public void aForwardedLyfFromAFriendArrivesInChat() throws Exception {
        String a = id(AppDriver.newUser("lyfforward1", "secret1")), b = id(AppDriver.newUser("lyfviewer4", "secret1"));
        Peer friend = new Peer(a);
        friend.befriend(b);
        AppDriver.signIn("lyfviewer4", "secret1");
        Realm realm = AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
        AppDriver.waitUntil("friend stored", () -> realm.where(Contact.class).equalTo("Wisper_id", Integer.valueOf(a)).equalTo("Relation_status", 2).findFirst() != null);
        // Share_lyfe with MsgType 12 forwards the lyf to b as a chat message.
        friend.emit("Share_lyfe", new JSONObject().put("friends_id", b).put("lyfe_owner_name", "lyfforward1").put("MsgType", 12).put("SenderId", a)
                .put("sender_wisperid", "lyfforward1").put("media_name", a + "_fw.jpg").put("lyf_accessibility", 0).put("UniqueID", a + "_fw").put("MsgID", 0));
        AppDriver.waitUntil("forwarded lyf in chat, shown as viewable", () -> {
            Chat c = realm.where(Chat.class).equalTo("Message_type", 12).findFirst();
            // The stored chat of Message_type 12 must have the message "1", which the wait's label
            // describes as shown as viewable.
            return c != null && "1".equals(c.getMessage());
        });
    }

    @Test
    public void aLikeAndACommentMadeWhileSignedOutArriveOnSignIn() throws Exception {
        String a = id(AppDriver.newUser("lyfaway1", "secret1")), b = id(AppDriver.newUser("lyffan1", "secret1"));
        // The fan listens for user_Connection_changed to learn when the owner goes offline.
        Peer fan = new Peer(b, "user_Connection_changed");
        fan.befriend(a);
        Peer away = new Peer(a);
        away.postLyf(a + "_away.jpg", 0, "before leaving");
        JSONArray mine = new JSONArray();
        // Retries until the service returns the lyf; any exception counts as not yet posted.
        AppDriver.waitUntil("lyf posted", () -> {
            try {
                mine.put(AppDriver.service("getPrivateLyfV1", new JSONObject().put("userID", a)).getJSONObject("data").getJSONArray("lyfs").getJSONObject(0));
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        int lyf = mine.getJSONObject(0).getInt("id");
        // Disconnecting the owner's socket makes the server report them offline with isOnline "0"
        // before the fan acts.
        away.io.disconnect();
        AppDriver.waitUntil("user gone offline", () -> fan.find("user_Connection_changed") != null && "0".equals(fan.find("user_Connection_changed").optString("isOnline")));
        fan.emit("like_V5", new JSONObject().put("lyfID", lyf).put("UserID", b).put("isLike", "1"));
        fan.emit("LyfeComment", new JSONObject().put("lyfID", lyf).put("UserID", b).put("comment", new AES_Helper().encode("missed you")));
        // Waits until getUserLyfsLike answers with status "1", so the like is on the server before
        // the owner signs in.
        AppDriver.waitUntil("like made", () -> {
            try {
                return "1".equals(AppDriver.service("getUserLyfsLike", new JSONObject().put("lyf_id", lyf).put("updated_date", "0000-00-00")).getString("status"));
            } catch (Exception e) {
                return false;
            }
        });

        AppDriver.signIn("lyfaway1", "secret1");
        Realm realm = AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
        // The like is stored keyed by lyf_id and the liker's id.
        AppDriver.waitUntil("like stored", () -> realm.where(LyfeLikeData.class).equalTo("lyf_id", lyf).equalTo("id", Integer.valueOf(b)).findFirst() != null);
        // The comment must be stored as the plain text "missed you".
        AppDriver.waitUntil("comment stored", () -> realm.where(LyfeCommnetData.class).equalTo("lyf_id", lyf).equalTo("comment", "missed you").findFirst() != null);
    }

    /** A friend's lyf whose media is gone from the server is saved as Download Fail and left so, not downloaded again and again. */
    @Test
    public void aLyfWhoseMediaIsGoneIsLeftAsDownloadFail() throws Exception {
        String a = id(AppDriver.newUser("lyfowner6", "secret1")), b = id(AppDriver.newUser("lyfviewer6", "secret1"));
        Peer friend = new Peer(a);
        friend.befriend(b);
        friend.postLyf("lyfowner6_1.jpg", 0, "gone");
        // Takes the server's upload directory from the "uploads in" line of stub-server.log, in
        // the wisper.build.dir property or "target" by default.
        Matcher m = Pattern.compile("uploads in (\\S+)").matcher(new String(Files.readAllBytes(Paths.get(System.getProperty("wisper.build.dir", "target"), "stub-server.log"))));
        m.find();
        // Deleting the uploaded image leaves the lyf on the server without its media.
        new File(m.group(1), "upload/Image/lyfowner6_1.jpg").delete();
        HomeActivity home = AppDriver.signIn("lyfviewer6", "secret1");
        Realm realm = AppGlobal.getWisperDB(home);
        AppDriver.waitUntil("lyf stored", () -> realm.where(Lyf.class).equalTo("owner_id", Integer.valueOf(a)).count() == 1);
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(1).getCustomView().performClick();
        AppDriver.idleFor(100);
        ((TabLayout) ((LyfeFragments) home.getCurrentFragment(1)).getView().findViewById(R.id.tabs)).getTabAt(2).select();
        // Opening the private section starts the download, which must end with mediaStatus
        // "Download Fail".
        AppDriver.waitUntil("the download given up", () -> "Download Fail".equals(realm.where(Lyf.class).equalTo("owner_id", Integer.valueOf(a)).findFirst().getMediaStatus()));
        // After another second the status must still be Download Fail, so the download is not
        // retried.
        AppDriver.idleFor(1000);
        assertEquals("Download Fail", realm.where(Lyf.class).equalTo("owner_id", Integer.valueOf(a)).findFirst().getMediaStatus());
    }
}
