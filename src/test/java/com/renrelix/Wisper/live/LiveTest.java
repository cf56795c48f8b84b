/*
 * Runs a live broadcast through the app's camera fragment against the backend, with the watching
 * side played by a socket.io Peer that records the events it listens for. The first test starts a
 * broadcast from the home screen, then checks that the friend is told, the picture is served and
 * listed, a join and a leave move the viewer count, chat goes both ways, and stopping and keeping
 * the broadcast reach the friend. The second test starts a broadcast from the profile screen's
 * camera and checks that a tap on the chat list hides the chat. tap delivers touch events wherever
 * performClick is not used.
 */
package com.renrelix.Wisper.live;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.lyfe.LyfeTest;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.helper.AES_Helper;
import com.renrelix.Wisper.media.MediaChatTest;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Lyfe.ProfileLyfActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;


/** Native graphics: the stream's first frame is rotated, shrunk and blurred for the broadcast's picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** The watching friend, on a socket.io client of its own. */
    static class Peer extends LyfeTest.Peer {
        Peer(String id, String... listen) throws Exception {
            super(id, listen);
        }

        /** As the watching app announces itself: joined "1", left "0". */
        void watch(JSONObject lyf, String stream, String joined) throws Exception {
            // uniqueId is "j" plus the flag, so a join and a later leave carry different ids,
            // while uniqueKey ties both to the broadcast's uniqueId.
            emit("JoinedOrLeftLiveStream", new JSONObject().put("streamName", stream).put("uniqueKey", lyf.getString("uniqueId")).put("userJoined", joined)
                    .put("senderId", id).put("sender_wisperid", "livewatcher1").put("message", "livewatcher1 " + joined).put("liveAccessibility", 0)
                    .put("publicImage", "").put("uniqueId", "j" + joined));
        }

        /**
         * Returns the latest payload of the event, read from got at the same index as the event's
         * name in events, so the two lists must be filled in step; returns null if the event never
         * arrived.
         */
        JSONObject find(String event) {
            int i = events.lastIndexOf(event);
            return i < 0 ? null : got.get(i);
        }
    }

    /**
     * Server user id taken from a sign-up response.
     */
    static String id(JSONObject validated) throws Exception {
        return validated.getJSONObject("data").getJSONObject("User").getString("id");
    }

    /**
     * Sends a down touch and then an up touch at (5,5), 50 ms apart in event time, through
     * dispatchTouchEvent, then idles 500 ms.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.idleFor(500);
    }

    @Test
    public void aBroadcastIsStartedWatchedChattedOnAndStopped() throws Exception {
        // Registers one camera so the camera fragment has a device to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        String a = id(AppDriver.newUser("livecaster1", "secret1")), b = id(AppDriver.newUser("livewatcher1", "secret1"));
        Peer friend = new Peer(b, "Live Lyfe V5", "Live Message V5", "Stop Live V5", "Display Live V5");
        // Two request_user emits, one in each direction, go out from the friend's socket before
        // the caster signs in.
        friend.emit("request_user", new JSONObject().put("SenderId", b).put("RequestedUserId", a));
        friend.emit("request_user", new JSONObject().put("SenderId", a).put("RequestedUserId", b));
        HomeActivity home = AppDriver.signIn("livecaster1", "secret1");
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(2).getCustomView().performClick();
        // Tab 2 of the first TabLayout under layout_devider opens the camera, and the wait is for
        // its fragment's view.
        AppDriver.waitUntil("camera", () -> home.lyfeCameraFragment != null && home.lyfeCameraFragment.getView() != null);
        View cam = home.lyfeCameraFragment.getView();
        AppDriver.idleFor(500);
        // Live mode and the overlay text are set before the record button is tapped; the overlay
        // is later read back as the broadcast's live_text.
        cam.findViewById(R.id.btn_lyfe_live).performClick();
        ((EditText) cam.findViewById(R.id.txt_overlay)).setText("on air");
        tap(cam.findViewById(R.id.btn_record_video));

        AppDriver.waitUntil("friend told of the broadcast", () -> friend.find("Live Lyfe V5") != null);
        AES_Helper aes = new AES_Helper();
        JSONObject lyf = friend.find("Live Lyfe V5");
        // status_text holds the encoded stream name; the decoded name goes into the watch and chat
        // payloads, while Stop Live V5 is compared with the encoded form.
        String stream = aes.decode(lyf.getString("status_text"));
        assertEquals("on air", aes.decode(lyf.getString("live_text")));
        // An exception while fetching the upload counts as not served yet, so the wait keeps
        // polling.
        AppDriver.waitUntil("its picture served where the live list reads it", () -> {
            try {
                return MediaChatTest.served("upload/Image/" + lyf.getString("media_name")).length > 0;
            } catch (Exception e) {
                return false;
            }
        });
        // The live list service, asked on the friend's behalf, must return this broadcast as its
        // first lyf.
        assertEquals(lyf.getString("uniqueId"), AppDriver.service("getLiveLyfV1", new JSONObject().put("userID", b))
                .getJSONObject("data").getJSONArray("lyfs").getJSONObject(0).getString("uniqueId"));

        // A join from the friend must raise the caster's viewer count to 1, and the leave below
        // must drop it to 0; the text is trimmed before comparing.
        friend.watch(lyf, stream, "1");
        TextView views = cam.findViewById(R.id.tv_lyfe_views);
        AppDriver.waitUntil("viewer counted", () -> views.getText().toString().trim().equals("1"));

        // senderId is sent as a number, and the message is expected as the chat list's second
        // child.
        friend.emit("Live Message V5", new JSONObject().put("streamName", stream).put("senderId", Integer.parseInt(b)).put("message", "hi there")
                .put("publicImage", "").put("sender_wisperid", "livewatcher1").put("uniqueId", "m1"));
        RecyclerView list = cam.findViewById(R.id.list_chating);
        AppDriver.waitUntil("message shown", () -> list.getChildCount() == 2
                && ((TextView) list.getChildAt(1).findViewById(R.id.tv_message)).getText().toString().equals("hi there"));
        ((EditText) cam.findViewById(R.id.edt_message)).setText("hello back");
        cam.findViewById(R.id.btn_send).performClick();
        // The caster's reply is the latest Live Message V5 the friend received.
        AppDriver.waitUntil("friend got the reply", () -> friend.find("Live Message V5") != null);
        assertEquals("hello back", friend.find("Live Message V5").getString("message"));
        friend.watch(lyf, stream, "0");
        AppDriver.waitUntil("viewer gone", () -> views.getText().toString().trim().equals("0"));
        // After 120000 ms of idling, the chat list must be empty.
        AppDriver.idleFor(120000);
        assertEquals(0, list.getAdapter().getItemCount());

        // A second tap on the record button ends the broadcast.
        tap(cam.findViewById(R.id.btn_record_video));
        AppDriver.waitUntil("friend sees it end", () -> friend.find("Stop Live V5") != null);
        assertEquals(lyf.getString("status_text"), friend.find("Stop Live V5").getString("streamName"));
        // Done, then the dialog's positive button, keeps the broadcast; the friend's Display Live
        // V5 then carries the encoded overlay text and link "2".
        cam.findViewById(R.id.btn_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppDriver.waitUntil("kept for display", () -> friend.find("Display Live V5") != null);
        assertEquals("on air", aes.decode(friend.find("Display Live V5").getString("live_text")));
        assertEquals("2", friend.find("Display Live V5").getString("link"));
    }

    /** From the profile's camera, a tap on the broadcast's chat list closes the chat there and gives the camera controls back. */
    @Test
    public void theChatOfABroadcastFromTheProfilesCameraClosesThere() throws Exception {
        // Tab 3's user name opens ProfileLyfActivity, and its back-to-chat button brings up that
        // activity's own camera fragment.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AppDriver.newUser("livecaster2", "secret1");
        HomeActivity home = AppDriver.signIn("livecaster2", "secret1");
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(3).getCustomView().performClick();
        home.getCurrentFragment(3).getView().findViewById(R.id.tv_user_name).performClick();
        ProfileLyfActivity profile = AppDriver.next(ProfileLyfActivity.class);
        profile.findViewById(R.id.img_back_to_chat).performClick();
        AppDriver.waitUntil("camera", () -> profile.lyfeCameraFragment.getView() != null);
        View cam = profile.lyfeCameraFragment.getView();
        AppDriver.idleFor(500);
        cam.findViewById(R.id.btn_lyfe_live).performClick();
        tap(cam.findViewById(R.id.btn_record_video));
        // isBroadcasting is polled before the chat button is used.
        AppDriver.waitUntil("broadcasting", () -> profile.lyfeCameraFragment.isBroadcasting);
        cam.findViewById(R.id.btn_live_chat).performClick();
        AppDriver.waitUntil("chat open", () -> cam.findViewById(R.id.list_chating) != null && cam.findViewById(R.id.layout_chat_container).isShown());
        // After the chat list gets a touch sequence, the chat container must be gone and the
        // camera controls visible again.
        tap(cam.findViewById(R.id.list_chating));
        assertEquals(View.GONE, cam.findViewById(R.id.layout_chat_container).getVisibility());
        assertEquals(View.VISIBLE, cam.findViewById(R.id.layout_camera_control).getVisibility());
    }
}
