/*
 * Robolectric tests that drive the app's camera screens end to end. Each test creates users, signs
 * in through AppDriver and works the UI with clicks and touches on the shutter, editing tools and
 * pickers. It then checks the result on the server through the getPrivateLyfV1 service, or in the
 * local Realm store. openCamera and takePhoto put the app in the preview or photo-edit state that
 * most tests start from, and posted counts an owner's lyfs on the server. ownLyf walks from the
 * profile tab to the slider of the first own lyf, and uploadRows, recorded and first read state
 * out of views or the camera fragment. User ids, the socket Peer that plays the other user, and
 * the view search helpers come from LyfeTest.
 */
package com.renrelix.Wisper.lyfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.media.CamcorderProfile;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.friends.FriendRequestTest;
import com.renrelix.Wisper.db.model.InboxData;
import com.renrelix.Wisper.helper.AES_Helper;
import com.renrelix.Wisper.media.MediaChatTest;
import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.SelectContactActivity;
import com.renrelix.Wisper.ui.Lyfe.LyfCameraFragment;
import com.renrelix.Wisper.ui.Lyfe.LyfSliderActivity;
import com.renrelix.Wisper.ui.Lyfe.LyfeFragments;
import com.renrelix.Wisper.ui.Lyfe.LyfeCommentActivity;
import com.renrelix.Wisper.ui.Lyfe.LyfeLikeFragment;
import com.renrelix.Wisper.ui.Lyfe.ProfileLyfActivity;
import com.renrelix.Wisper.multitouch.StickerManageView;
import com.renrelix.Wisper.views.CameraPreviewScanner;
import com.renrelix.Wisper.views.DrawingView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import io.realm.Realm;

/**
 * Runs under Robolectric, so the camera, connectivity, dialogs, toasts, media player and metadata
 * retriever are shadows that the tests set up directly.
 */
@RunWith(RobolectricTestRunner.class)
public class LyfCameraTest {

    /**
     * The capture tab is tab index 2 of the TabLayout in layout_devider; the test passes once the
     * camera fragment is resumed after its preview appears.
     */
    @Test
    public void theCaptureTabOpensTheCameraScreenWithItsPreview() throws Exception {
        AppDriver.newUser("camuser1", "secret1");
        HomeActivity home = AppDriver.signIn("camuser1", "secret1");
        openCamera(home);
        assertTrue(home.lyfeCameraFragment.isResumed());
    }

    /** Opens the camera from the capture tab; returns its shutter. */
    static View openCamera(HomeActivity home) {
        // Registers camera id 0 with the shadow camera before the tab is clicked, so there is a
        // camera to open; the profile test repeats this because it reaches the camera another way.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(2).getCustomView().performClick();
        // A CameraPreviewScanner as the first child of camera_preview marks the preview as
        // attached; only then is the shutter worth touching.
        AppDriver.waitUntil("camera preview", () -> ((ViewGroup) home.findViewById(R.id.camera_preview)).getChildAt(0) instanceof CameraPreviewScanner);
        // btn_record_video is the shutter for both photos and videos; the length of the press
        // decides which one is taken.
        return home.findViewById(R.id.btn_record_video);
    }

    /** Opens the camera and takes a photo with a short press on the shutter. */
    static void takePhoto(HomeActivity home) {
        View shutter = openCamera(home);
        // A DOWN and an UP 50 ms apart at (2,2) make a short press, which yields a photo; the
        // video test instead holds the shutter for over 1.5 s.
        long t = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        // btn_done becomes visible only on the edit screen, so its visibility shows that the
        // capture finished.
        AppDriver.waitUntil("photo to edit", () -> home.findViewById(R.id.btn_done).isShown());
    }

    @Test
    public void aPhotoTakenOnTheCameraScreenIsUploadedAndPostedWithItsText() throws Exception {
        String a = LyfeTest.id(AppDriver.newUser("camuser2", "secret1"));
        HomeActivity home = AppDriver.signIn("camuser2", "secret1");
        takePhoto(home);
        // btn_text opens the text overlay, and the typed text goes into txt_overlay before the
        // photo is posted.
        home.findViewById(R.id.btn_text).performClick();
        AppDriver.type(home, R.id.txt_overlay, "sunny day");
        home.findViewById(R.id.btn_done).performClick();
        // posted polls the server's count of this owner's lyfs, so the wait ends only when the
        // upload and the post have both reached the server.
        AppDriver.waitUntil("lyf posted", () -> posted(a) == 1);
        JSONObject lyf = AppDriver.service("getPrivateLyfV1", new JSONObject().put("userID", a)).getJSONObject("data").getJSONArray("lyfs").getJSONObject(0);
        // status_text is stored encrypted, so it is passed through AES_Helper.decode before it is
        // compared.
        assertEquals("sunny day", new AES_Helper().decode(lyf.getString("status_text")));
    }

    /** A friend with a lyf (marked so in the friends list) is not chosen in the picker unless picked. */
    @Test
    public void aPhotoSentToAChosenFriendReachesThem() throws Exception {
        // a is the sender, b is the friend who is picked, and c is a second friend who has a lyf
        // but is left unpicked.
        String a = LyfeTest.id(AppDriver.newUser("camuser3", "secret1")), b = LyfeTest.id(AppDriver.newUser("camfriend3", "secret1"));
        String c = LyfeTest.id(AppDriver.newUser("camother3", "secret1"));
        // Only the friend listens for SharedMedia_V3, so friend.find can later return the payload
        // that arrives; the other peer listens for no event.
        LyfeTest.Peer friend = new LyfeTest.Peer(b, "SharedMedia_V3"), other = new LyfeTest.Peer(c);
        friend.befriend(a);
        other.befriend(a);
        // The other friend posts a private lyf (accessibility 0), which gives that contact a lyf
        // when the picker lists it.
        other.postLyf(c + "_day.jpg", 0, "my day");
        AppDriver.signIn("camuser3", "secret1");
        Realm realm = AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
        // Waits until both friendships are stored with Relation_status 2 and c's lyf is in Realm,
        // so the picker is built from complete local data.
        AppDriver.waitUntil("friends and the lyf stored", () -> realm.where(Contact.class).equalTo("Relation_status", 2).beginGroup().equalTo("Wisper_id", Integer.valueOf(b))
                .or().equalTo("Wisper_id", Integer.valueOf(c)).endGroup().count() == 2 && realm.where(Lyf.class).equalTo("owner_id", Integer.valueOf(c)).findFirst() != null);
        // Starts a fresh HomeActivity after the data is stored; the rest of the test uses this
        // one.
        HomeActivity home = (HomeActivity) AppDriver.start();
        takePhoto(home);
        home.findViewById(R.id.btn_send_lyfe).performClick();
        SelectContactActivity select = AppDriver.next(SelectContactActivity.class);
        // Finds the picker row whose tv_user_name reads camfriend3 and taps its layout_profile to
        // select only that friend.
        FriendRequestTest.row(select.findViewById(R.id.recyclerView), R.id.tv_user_name, "camfriend3").findViewById(R.id.layout_profile).performClick();
        AppDriver.click(select, R.id.btn_select);
        // The result intent carries the picked ids in friends_id; with a single pick that is just
        // b.
        assertEquals(b, shadowOf(select).getResultIntent().getStringExtra("friends_id"));
        // Robolectric does not hand the picker's result back by itself, so receiveResult passes
        // the picker's request intent, result code and data to home, which then sends the photo.
        shadowOf(home).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppDriver.waitUntil("lyf reached the friend", () -> friend.find("SharedMedia_V3") != null);
        // SenderId in the delivered payload must be the poster a.
        assertEquals(a, friend.find("SharedMedia_V3").getString("SenderId"));
    }

    @Test
    public void theOwnerDeletesTheirLyfFromTheirProfile() throws Exception {
        String a = LyfeTest.id(AppDriver.newUser("camuser4", "secret1"));
        HomeActivity home = AppDriver.signIn("camuser4", "secret1");
        takePhoto(home);
        home.findViewById(R.id.btn_done).performClick();
        AppDriver.waitUntil("lyf posted", () -> posted(a) == 1);
        // Lets queued main-thread work run for a second after the post before the test navigates
        // to the profile.
        AppDriver.idleFor(1000);
        LyfSliderActivity slider = ownLyf(home);
        AppDriver.waitUntil("slider page", () -> LyfeTest.shown(slider.getWindow().getDecorView(), R.id.img_lyfe_block) != null);
        // shown finds the visible block icon on the current slider page; tapping it raises a
        // confirm dialog whose positive button deletes the lyf.
        LyfeTest.shown(slider.getWindow().getDecorView(), R.id.img_lyfe_block).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success means the server's count drops from 1 to 0, not only that the item leaves the
        // screen.
        AppDriver.waitUntil("lyf gone from the server", () -> posted(a) == 0);
    }

    @Test
    public void aPhotoPostedFromTheProfilesCameraUploads() throws Exception {
        String a = LyfeTest.id(AppDriver.newUser("camuser9", "secret1"));
        HomeActivity home = AppDriver.signIn("camuser9", "secret1");
        // This path opens the camera from the profile rather than the capture tab, so openCamera's
        // camera registration is repeated here.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(3).getCustomView().performClick();
        // Tab index 3's fragment shows the user's own name; tapping tv_user_name opens
        // ProfileLyfActivity.
        home.getCurrentFragment(3).getView().findViewById(R.id.tv_user_name).performClick();
        ProfileLyfActivity profile = AppDriver.next(ProfileLyfActivity.class);
        // img_back_to_chat opens the camera inside the profile activity.
        profile.findViewById(R.id.img_back_to_chat).performClick();
        // The null check comes first because camera_preview may not be in the profile's views
        // until the camera screen has been inflated.
        AppDriver.waitUntil("camera preview", () -> profile.findViewById(R.id.camera_preview) != null
                && ((ViewGroup) profile.findViewById(R.id.camera_preview)).getChildAt(0) instanceof CameraPreviewScanner);
        View shutter = profile.findViewById(R.id.btn_record_video);
        long t = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        AppDriver.waitUntil("photo to edit", () -> profile.findViewById(R.id.btn_done).isShown());
        profile.findViewById(R.id.btn_done).performClick();
        Realm realm = AppGlobal.getWisperDB(home);
        // The profile finishes once the photo is done, and the lyf row is read from Realm only
        // after that.
        AppDriver.waitUntil("the profile closed", profile::isFinishing);
        // The lyf is stored locally before it is uploaded; its media_name names the image file
        // that the next wait watches.
        Lyf lyf = realm.where(Lyf.class).equalTo("owner_id", Integer.valueOf(a)).findFirst();
        // A non-empty file in the app image directory shows that the photo has been written.
        AppDriver.waitUntil("photo saved", () -> new File(AppGlobal.getWisperAppImageDirectory(), lyf.getMedia_name()).length() > 0);
        AppDriver.idleFor(500); // its save is announced before Home hears of the post
        // As with the picker, the profile's result is forwarded to home by hand; that result is
        // what leads home to post the lyf.
        shadowOf(home).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        AppDriver.waitUntil("lyf posted", () -> posted(a) == 1);
    }

    /** Offline, each post waits as one upload row; back online, the next post takes all three up. */
    @Test
    public void lyfsPostedOfflineWaitOnceEachAndGoUpWithTheNextPostOnline() throws Exception {
        String a = LyfeTest.id(AppDriver.newUser("camuser10", "secret1"));
        HomeActivity home = AppDriver.signIn("camuser10", "secret1");
        // The current NetworkInfo is kept so the connection can be restored later; a null active
        // network makes the app see no connection.
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        network.setActiveNetworkInfo(null);
        // The inbox list on tab index 2 shows pending uploads as rows of type 0, which uploadRows
        // counts.
        ListView inbox = home.getCurrentFragment(2).getView().findViewById(R.id.list_inbox);
        for (int posts = 1; posts <= 2; posts++) {
            takePhoto(home);
            home.findViewById(R.id.btn_done).performClick();
            // Copies the loop counter into an effectively final local so the lambda can capture
            // it.
            int expected = posts;
            AppDriver.waitUntil("upload rows", () -> uploadRows(inbox) == expected);
            // After waiting for the expected count, the test idles and asserts again, so an extra
            // row for the same post would fail (1 after the first post, 2 after the second).
            AppDriver.idleFor(500);
            assertEquals(expected, uploadRows(inbox));
        }
        network.setActiveNetworkInfo(online);
        takePhoto(home);
        home.findViewById(R.id.btn_done).performClick();
        // The third post, made online, must carry all three lyfs up; the idle and the repeated
        // assert afterwards catch any lyf posted twice.
        AppDriver.waitUntil("three lyfs posted", () -> posted(a) == 3);
        AppDriver.idleFor(2000);
        assertEquals(3, posted(a));
    }

    /** Online but with the server out of reach, the upload is saved failed; the next post takes it up. */
    @Test
    public void aLyfTheServerCannotTakeIsSavedFailedAndGoesUpWithTheNextPost() throws Exception {
        String a = LyfeTest.id(AppDriver.newUser("camuser11", "secret1"));
        HomeActivity home = AppDriver.signIn("camuser11", "secret1");
        Realm realm = AppGlobal.getWisperDB(home);
        takePhoto(home);
        // The real server URL is saved, and SERVER_URL is pointed at a local address the upload
        // cannot reach; the finally block restores it even when the wait fails, so the second post
        // and any later tests use the real server.
        String url = WSConstants.SERVER_URL;
        WSConstants.SERVER_URL = "http://127.0.0.1:9/";
        try {
            home.findViewById(R.id.btn_done).performClick();
            // The failed upload shows up as the local lyf's mediaStatus being "Upload Fail", with
            // exactly one such row.
            AppDriver.waitUntil("upload failed", () -> realm.where(Lyf.class).equalTo("owner_id", Integer.valueOf(a)).equalTo("mediaStatus", "Upload Fail").count() == 1);
        } finally {
            WSConstants.SERVER_URL = url;
        }
        takePhoto(home);
        home.findViewById(R.id.btn_done).performClick();
        // The second post, with the server reachable again, must bring the count to 2, which means
        // the failed lyf went up with it.
        AppDriver.waitUntil("both lyfs posted", () -> posted(a) == 2);
    }

    /**
     * Counts pending-upload rows across the whole adapter, not only the children on screen, so
     * rows scrolled out of view are counted too.
     */
    static int uploadRows(ListView inbox) {
        int rows = 0;
        for (int i = 0; i < inbox.getAdapter().getCount(); i++) {
            InboxData.InboxItem row = (InboxData.InboxItem) inbox.getAdapter().getItem(i);
            // Null items are skipped; only items whose type is 0 count as upload rows.
            if (row != null && row.type == 0) rows++;
        }
        return rows;
    }

    /** Opens the user's own first lyf from their profile. */
    static LyfSliderActivity ownLyf(HomeActivity home) throws Exception {
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(3).getCustomView().performClick();
        // The own-profile route is the same as in the profile camera test: tab index 3, then the
        // user name.
        home.getCurrentFragment(3).getView().findViewById(R.id.tv_user_name).performClick();
        ProfileLyfActivity profile = AppDriver.next(ProfileLyfActivity.class);
        RecyclerView lyfs = profile.findViewById(R.id.list_lyf_messages_private);
        // The RecyclerView has no children until its data loads, so the test waits for at least
        // one before tapping child 0.
        AppDriver.waitUntil("own lyf listed", () -> lyfs.getChildCount() > 0);
        lyfs.getChildAt(0).performClick();
        LyfSliderActivity slider = AppDriver.next(LyfSliderActivity.class);
        return slider;
    }

    /**
     * Returns the length of the lyfs array that getPrivateLyfV1 gives for the owner; checked
     * exceptions become AssertionError so the method can be used inside waitUntil lambdas.
     */
    static int posted(String owner) {
        try {
            return AppDriver.service("getPrivateLyfV1", new JSONObject().put("userID", owner)).getJSONObject("data").getJSONArray("lyfs").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theOwnerSeesAFriendsLikeAndCommentAndDeletesTheComment() throws Exception {
        String a = LyfeTest.id(AppDriver.newUser("camuser5", "secret1")), b = LyfeTest.id(AppDriver.newUser("camfriend5", "secret1"));
        LyfeTest.Peer friend = new LyfeTest.Peer(b);
        friend.befriend(a);
        HomeActivity home = AppDriver.signIn("camuser5", "secret1");
        Realm realm = AppGlobal.getWisperDB(RuntimeEnvironment.getApplication());
        // The friend must be stored with Relation_status 2 before the post, so the post is made
        // while b is already a friend.
        AppDriver.waitUntil("friend stored", () -> realm.where(Contact.class).equalTo("Wisper_id", Integer.valueOf(b)).equalTo("Relation_status", 2).findFirst() != null);
        takePhoto(home);
        home.findViewById(R.id.btn_done).performClick();
        AppDriver.waitUntil("lyf posted", () -> posted(a) == 1);
        // The server's numeric id of the lyf keys the like, the comment and the later comment
        // lookup.
        int lyf = AppDriver.service("getPrivateLyfV1", new JSONObject().put("userID", a)).getJSONObject("data").getJSONArray("lyfs").getJSONObject(0).getInt("id");
        // The friend emits like_V5 and LyfeComment over its own socket, with owner_id set to a;
        // the comment text is encrypted with AES_Helper before it is sent.
        friend.emit("like_V5", new JSONObject().put("lyfID", lyf).put("UserID", b).put("owner_id", a).put("isLike", "1"));
        friend.emit("LyfeComment", new JSONObject().put("lyfID", lyf).put("UserID", b).put("owner_id", a).put("comment", new AES_Helper().encode("lovely")));
        AppDriver.idleFor(1000);
        LyfSliderActivity slider = ownLyf(home);
        AppDriver.waitUntil("slider page", () -> LyfeTest.shown(slider.getWindow().getDecorView(), R.id.tv_lyfe_like) != null);
        // tv_lyfe_like on the slider opens LyfeCommentActivity, which first shows the likes.
        LyfeTest.shown(slider.getWindow().getDecorView(), R.id.tv_lyfe_like).performClick();
        LyfeCommentActivity likes = AppDriver.next(LyfeCommentActivity.class);
        View page = likes.getWindow().getDecorView();
        AppDriver.waitUntil("like listed", () -> LyfeTest.shows(page, "camfriend5"));
        ListView likeList = FriendRequestTest.find(likes.getSupportFragmentManager(), LyfeLikeFragment.class).getView().findViewById(R.id.list_lyf_messages_private);
        // Exactly one like entry is required after the pages are read to the end, so a repeated
        // like would fail the wait.
        AppDriver.waitUntil("the like listed once, the pages read to the end", () -> likeList.getAdapter().getCount() == 1);
        // The tab is found by its exact label "Comments", because findText matches the whole text.
        LyfeTest.findText(page, "Comments").performClick();
        AppDriver.waitUntil("comment listed", () -> LyfeTest.shows(page, "lovely"));
        ListView comments = likes.findViewById(R.id.list_lyf_messages_private);
        // Child 1 of the comment list is taken as the comment row; a long click on it raises the
        // delete confirmation.
        comments.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("comment deleted on the server", () -> {
            try {
                // The server's lyfComments for this lyf must be empty, which confirms that the
                // delete reached the server.
                return AppDriver.service("getUserLyfsComments", new JSONObject().put("id", lyf)).getJSONObject("data").getJSONArray("lyfComments").length() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aPhotoWithPaintAStickerAndAFilterIsPosted() throws Exception {
        String a = LyfeTest.id(AppDriver.newUser("camuser6", "secret1"));
        HomeActivity home = AppDriver.signIn("camuser6", "secret1");
        takePhoto(home);
        home.findViewById(R.id.btn_brush).performClick();
        // first returns the first DrawingView inside layout_paint_container; since it is not an
        // ImageView, its type alone is enough to match.
        View paint = first(home.findViewById(R.id.layout_paint_container), DrawingView.class);
        long t = SystemClock.uptimeMillis();
        // A stroke from (5,5) to (40,40) paints on the photo; the second brush click afterwards
        // turns painting off.
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 40, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 40, 40, 0));
        home.findViewById(R.id.btn_brush).performClick();
        home.findViewById(R.id.btn_stickers).performClick();
        // The sticker thumbnails count only once an ImageView with an Integer tag and a click
        // listener exists, which is the rule first applies to ImageViews.
        AppDriver.waitUntil("stickers", () -> first(home.findViewById(R.id.frame_stickers), ImageView.class) != null);
        first(home.findViewById(R.id.frame_stickers), ImageView.class).performClick();
        StickerManageView stickers = home.lyfeCameraFragment.lyfe_stickers;
        // One tap adds exactly one sticker to the sticker view.
        assertEquals(1, stickers.getCount());
        // A sideways drag from x 100 to x 300 over the sticker view changes the photo filter, and
        // the toast names the new filter.
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 5, 0));
        assertEquals("Sepia", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btn_done).performClick();
        AppDriver.waitUntil("lyf posted", () -> posted(a) == 1);
    }

    /** Turned to landscape while painting on a photo, the paint layer (its canvas made wider then) measures to the screen. */
    @Test
    public void thePaintLayerOfAPhotoTurnedToLandscapeMeasuresToTheScreen() throws Exception {
        AppDriver.newUser("camuser12", "secret1");
        HomeActivity home = AppDriver.signIn("camuser12", "secret1");
        takePhoto(home);
        home.findViewById(R.id.btn_brush).performClick();
        // "+land" adds landscape to the current qualifiers, leaving the rest as they are.
        RuntimeEnvironment.setQualifiers("+land");
        // The changed configuration is handed to the activity directly so it can react while the
        // paint layer is open.
        home.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        AppDriver.idleFor(100); // a layout pass
        View paint = home.findViewById(R.id.layout_paint);
        DisplayMetrics screen = paint.getResources().getDisplayMetrics();
        // Width and height are compared as one string, so a failure shows both sizes at once.
        assertEquals(screen.widthPixels + "x" + screen.heightPixels, paint.getMeasuredWidth() + "x" + paint.getMeasuredHeight());
    }

    @Test
    public void aVideoHeldOnTheShutterIsEncodedWithItsTextAndPosted() throws Exception {
        String a = LyfeTest.id(AppDriver.newUser("camuser8", "secret1"));
        HomeActivity home = AppDriver.signIn("camuser8", "secret1");
        // Registers a 720P CamcorderProfile for camera 0 so that recording has a profile to read.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(0, 1, 2, 2, 500000, 10, 64, 48, 3, 64000, 8000, 1));
        View shutter = openCamera(home);
        long t = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        // recorded reads the fragment's video_file, which is non-null once recording has begun.
        AppDriver.waitUntil("recording", () -> recorded(home) != null);
        File recorded = recorded(home); // what the camera would have written
        // Writes a 2-second 64x48 test clip made with ffmpeg to the path the fragment expects to
        // record to.
        Files.copy(MediaChatTest.ffmpeg(".mp4", "testsrc=duration=2:size=64x48:rate=10", "-pix_fmt", "yuv420p").toPath(), recorded.toPath());
        // Gives the metadata retriever a 64x48 frame at time 100 for that path, and gives the
        // media player a duration of 2000 ms for it.
        ShadowMediaMetadataRetriever.addFrame(recorded.getPath(), 100, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        long held = System.currentTimeMillis();
        AppDriver.waitUntil("a hold of over 1.5 s", () -> System.currentTimeMillis() - held > 1600); // the shutter times the hold by the wall clock
        // The UP keeps the original downTime t and uses the current uptime as its event time, so
        // the event describes the whole hold.
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2, 2, 0));
        AppDriver.waitUntil("video to edit", () -> home.findViewById(R.id.btn_done).isShown());
        AppDriver.idleFor(500); // the filtered player takes the place of the plain one
        home.findViewById(R.id.btn_text).performClick();
        AppDriver.type(home, R.id.txt_overlay, "night ride");
        home.findViewById(R.id.btn_done).performClick();
        Realm realm = AppGlobal.getWisperDB(home);
        // A loop with a 20-second deadline runs main-looper tasks one at a time, sleeping 5 ms
        // when no task is scheduled, until a lyf of type 3 is stored locally.
        for (long end = System.currentTimeMillis() + 20000; realm.where(Lyf.class).equalTo("lyf_type", 3).findFirst() == null; ) {
            assertTrue("video lyf saved", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask(); // a task at a time: the frame is there before the encode ends
        }
        // The encoded file takes the stored lyf's media_name inside the app video directory.
        File encoded = new File(AppGlobal.getWisperAppVedioDirectory(), realm.where(Lyf.class).equalTo("lyf_type", 3).findFirst().getMedia_name());
        // Registers a frame for the encoded file's Uri so a frame can be read from it before it is
        // uploaded.
        ShadowMediaMetadataRetriever.addFrame(home, Uri.fromFile(encoded), 100, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        AppDriver.waitUntil("video lyf posted", () -> posted(a) == 1);
        JSONObject lyf = AppDriver.service("getPrivateLyfV1", new JSONObject().put("userID", a)).getJSONObject("data").getJSONArray("lyfs").getJSONObject(0);
        assertEquals(3, lyf.getInt("lyf_type"));
        assertEquals("night ride", new AES_Helper().decode(lyf.getString("status_text")));
        // The posted video must be served by the server under upload/Video with non-empty content.
        assertTrue(MediaChatTest.served("upload/Video/" + lyf.getString("media_name")).length > 0);
    }

    @Test
    public void theViewerAsksForMoreLyfsAndClosesWhenTheServerHasNoneOlder() throws Exception {
        String a = LyfeTest.id(AppDriver.newUser("camowner7", "secret1")), b = LyfeTest.id(AppDriver.newUser("camuser7", "secret1"));
        LyfeTest.Peer owner = new LyfeTest.Peer(a);
        owner.befriend(b);
        // The owner posts five private lyfs, so the viewer has several to step through and ask the
        // server for more.
        for (int i = 0; i < 5; i++) owner.postLyf(a + "_more" + i + ".jpg", 0, "day " + i);
        HomeActivity home = AppDriver.signIn("camuser7", "secret1");
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(1).getCustomView().performClick();
        AppDriver.idleFor(100);
        LyfeFragments lyfe = (LyfeFragments) home.getCurrentFragment(1);
        ((TabLayout) lyfe.getView().findViewById(R.id.tabs)).getTabAt(2).select();
        AppDriver.idleFor(100);
        // The LYF_PRIVATE section appears after tab index 2 is selected; its list is read after a
        // short idle.
        RecyclerView list = lyfe.getCurrentFragment("LYF_PRIVATE").getView().findViewById(R.id.list_lyf_messages_private);
        // A visible disabe_layout on the first row is taken to mean its media is not downloaded
        // yet, so the test waits until it is hidden.
        AppDriver.waitUntil("lyfs listed and downloaded", () -> list != null && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.disabe_layout).getVisibility() != View.VISIBLE);
        LyfeTest.tap(list, 0);
        AppDriver.waitUntil("viewer", () -> home.lyfe_viwer_frame.findViewById(R.id.img_lyfe_comment) != null);
        // Each check idles 300 ms; the viewer counts as closed when its comment button is gone or
        // the frame is no longer shown.
        AppDriver.waitUntil("all five played and the viewer closed", () -> {
            AppDriver.idleFor(300);
            return home.lyfe_viwer_frame.findViewById(R.id.img_lyfe_comment) == null || !home.lyfe_viwer_frame.isShown();
        });
        JSONArray lyfs = AppDriver.service("getPrivateLyfV1", new JSONObject().put("userID", a)).getJSONObject("data").getJSONArray("lyfs");
        // Each of the five lyfs must list b in readby_friends, which proves the viewer played all
        // of them.
        for (int i = 0; i < 5; i++) assertEquals(b, lyfs.getJSONObject(i).getString("readby_friends"));
    }

    /**
     * Reads the camera fragment's private video_file field by reflection; a reflection failure
     * becomes an AssertionError.
     */
    static File recorded(HomeActivity home) {
        try {
            Field file = LyfCameraFragment.class.getDeclaredField("video_file");
            file.setAccessible(true);
            return (File) file.get(home.lyfeCameraFragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches depth first, parent before children, and returns the first match. A non-ImageView
     * matches on its type alone; an ImageView matches only if its tag is an Integer and it has a
     * click listener. Any other view, or no match, gives null.
     */
    static View first(View v, Class<?> type) {
        if (type.isInstance(v) && (!(v instanceof ImageView) || v.getTag() instanceof Integer && v.hasOnClickListeners())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
