/*
 * Drives the app's settings screens end to end with Robolectric, with a backend reached through
 * AppDriver. Each test registers a fresh user, signs in and opens a settings page, then acts on
 * its widgets and waits for the app's state to change. Most tests then query the service directly
 * to confirm what the server stored. page() reaches a settings sub-page by selecting home tab 4
 * through reflection and then a SettingsFragment tab. friend() and pushesFor() act as a second
 * user over a raw socket, so tests can see what the settings send to friends and accept from them.
 * The tests rely on fixed row positions in the settings lists and on toggles mirrored in the
 * WisperPrefe preferences.
 */
package com.renrelix.Wisper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ToggleButton;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.ChatProfileActivity;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;
import com.renrelix.Wisper.ui.holder.ChatSetting_Holder;
import com.renrelix.Wisper.ui.Settings.ChnageChatBackgroundsActivity;
import com.renrelix.Wisper.ui.Settings.ChnagePasswordActivity;
import com.renrelix.Wisper.ui.Settings.ProfileFragment;
import com.renrelix.Wisper.ui.Settings.SelectChatBackgroundsActivity;
import com.renrelix.Wisper.ui.Settings.SettingsFragment;
import com.renrelix.Wisper.ui.Settings.TutorialActivty;
import com.renrelix.Wisper.ui.Settings.WisperDefaultProfileActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The profile is settings sub-page 1.
     */
    static ProfileFragment profile(HomeActivity home) throws Exception {
        return (ProfileFragment) page(home, 1);
    }

    static android.support.v4.app.Fragment page(HomeActivity home, int page) throws Exception {
        // tabLayout is private, so it is read by reflection; renaming that field breaks every test
        // here.
        java.lang.reflect.Field tabs = HomeActivity.class.getDeclaredField("tabLayout");
        tabs.setAccessible(true);
        ((TabLayout) tabs.get(home)).getTabAt(4).select();
        // Tab 4 holds the SettingsFragment; idling lets the fragment switch finish before the
        // current fragment is read.
        AppDriver.idleFor(200);
        SettingsFragment s = (SettingsFragment) home.getCurrentFragment(4);
        // Sub-pages used in these tests: 1 is the profile, 2 the toggle list and 3 the about page.
        s.SelectTab(page);
        AppDriver.idleFor(200);
        return s.getCurrentFragment(page);
    }

    @Test
    public void changedEmailAndDefaultImageShowAfterRestart() throws Exception {
        AppDriver.newUser("profile1", "secret1");
        HomeActivity home = AppDriver.signIn("profile1", "secret1");
        ProfileFragment p = profile(home);
        EditText email = p.getView().findViewById(R.id.edt_registered_email);
        email.setText("changed1@example.test");
        // IME_ACTION_DONE submits the email, and waitUntil polls until the user object carries it.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitUntil("the changed email", () -> "changed1@example.test".equals(home.user.getEmail()));

        p.getView().findViewById(R.id.img_profile).performClick();
        // The image chooser's buttons are looked up on the home activity, not on the fragment
        // view.
        home.findViewById(R.id.btn_from_default).performClick();
        WisperDefaultProfileActivity d = AppDriver.next(WisperDefaultProfileActivity.class);
        GridView grid = d.findViewById(R.id.grid_backgrounds);
        // Grid position 2 is expected to save as wis_default_2.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        // Robolectric does not pass results between activities, so the picker's result intent is
        // handed to home by hand.
        shadowOf(home).receiveResult(new Intent(home, WisperDefaultProfileActivity.class), Activity.RESULT_OK, shadowOf(d).getResultIntent());
        AppDriver.waitUntil("the default image", () -> "wis_default_2".equals(home.user.getUser_detail().getImage_name()));

        home.finish();
        // The loop below empties the record of activities this session started before the app is
        // started again.
        AppDriver.idleFor(500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        HomeActivity again = (HomeActivity) AppDriver.start();
        EditText shown = profile(again).getView().findViewById(R.id.edt_registered_email);
        assertEquals("changed1@example.test", shown.getText().toString());
        assertEquals("wis_default_2", again.user.getUser_detail().getImage_name());
        // A login through the service confirms that the image name was stored on the server, not
        // only in the app.
        JSONObject u = AppDriver.service("Login", new JSONObject().put("user_name", "profile1").put("password", "secret1"));
        assertEquals("wis_default_2", u.getJSONObject("data").getJSONObject("User").getJSONObject("user_detail").getString("image_name"));
    }

    @Test
    public void aChosenInboxBackgroundShowsBehindTheInbox() throws Exception {
        AppDriver.newUser("backdrop1", "secret1");
        AppDriver.signIn("backdrop1", "secret1");
        // Action "1" opens the background picker; grid position 3 is expected to map to
        // chat_bg_04.
        ChnageChatBackgroundsActivity c = Robolectric.buildActivity(ChnageChatBackgroundsActivity.class,
                new Intent().putExtra("action", "1")).setup().get();
        GridView grid = c.findViewById(R.id.grid_backgrounds);
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        SelectChatBackgroundsActivity s = AppDriver.next(SelectChatBackgroundsActivity.class);
        AppDriver.click(s, R.id.btn_select);
        // The selection activity's result is forwarded to the picker by hand, as in the profile
        // test.
        shadowOf(c).receiveResult(new Intent(c, SelectChatBackgroundsActivity.class), Activity.RESULT_OK, shadowOf(s).getResultIntent());
        HomeActivity again = (HomeActivity) AppDriver.start();
        // Home page 2 shows the inbox, and after a restart its view background must be created
        // from chat_bg_04.
        assertEquals(R.drawable.chat_bg_04, shadowOf(again.getCurrentFragment(2).getView().getBackground()).getCreatedFromResId());
    }

    /**
     * Types all three fields, clicks change and returns the latest dialog's message; each call
     * overwrites all three fields, since they keep their earlier text.
     */
    static String alertAfter(ChnagePasswordActivity a, String current, String next, String again) {
        AppDriver.type(a, R.id.edt_current_password, current);
        AppDriver.type(a, R.id.edt_new_passsword, next);
        AppDriver.type(a, R.id.edt_re_new_passsword, again);
        AppDriver.click(a, R.id.btn_change_password);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void passwordFieldsAreCheckedAndAGoodChangeSignsIn() throws Exception {
        AppDriver.newUser("password1", "secret1");
        HomeActivity home = AppDriver.signIn("password1", "secret1");
        profile(home).getView().findViewById(R.id.btn_change_password).performClick();
        ChnagePasswordActivity a = AppDriver.next(ChnagePasswordActivity.class);
        assertEquals("Please enter old password", alertAfter(a, "", "newpass1", "newpass1"));
        // A single space in the confirmation field counts as empty.
        assertEquals("Please enter confirm new password", alertAfter(a, "secret1", "newpass1", " "));
        // "abc" has 3 characters, below the length the message asks for.
        assertEquals("Please enter a password with more than 6 characters.", alertAfter(a, "secret1", "abc", "abc"));
        assertEquals("Passwords do not match. Please try again.", alertAfter(a, "secret1", "newpass1", "newpass2"));

        // Only the current and confirm fields are retyped; the new field still holds newpass1 from
        // the last alertAfter call, so the two match and the request reaches the server.
        AppDriver.type(a, R.id.edt_current_password, "wrong11");
        AppDriver.type(a, R.id.edt_re_new_passsword, "newpass1");
        AppDriver.click(a, R.id.btn_change_password);
        // Server answers show in the loading dialog's text, not in an alert.
        TextView loader = ShadowDialog.getLatestDialog().findViewById(R.id.waitloadingtextview);
        AppDriver.waitUntil("the server's refusal", () -> "Your current password is not correct".equals(loader.getText().toString()));
        AppDriver.type(a, R.id.edt_current_password, "secret1");
        AppDriver.click(a, R.id.btn_change_password);
        TextView done = ShadowDialog.getLatestDialog().findViewById(R.id.waitloadingtextview);
        AppDriver.waitUntil("the change", () -> "Password change successfully".equals(done.getText().toString()));

        // After the change only the new password logs in; the service returns status "1" for a
        // success and "0" for a failure.
        JSONObject in = AppDriver.service("Login", new JSONObject().put("user_name", "password1").put("password", "newpass1"));
        assertEquals("1", in.getString("status"));
        assertEquals("0", AppDriver.service("Login", new JSONObject().put("user_name", "password1").put("password", "secret1")).getString("status"));
    }

    static int found(String name) throws Exception {
        // Counts the users FindwithUserName returns for the name, sent with uid 0.
        return AppDriver.service("FindwithUserName", new JSONObject().put("searchQuery", name).put("uid", 0)).getJSONArray("users").length();
    }

    @Test
    public void theAllowAddByNameToggleDecidesWhetherOthersFindTheUser() throws Exception {
        AppDriver.newUser("byname1", "secret1");
        HomeActivity home = AppDriver.signIn("byname1", "secret1");
        RecyclerView rows = page(home, 2).getView().findViewById(R.id.recyclerView);
        // Row 6 of the toggle list is allow-add-by-name; scrolling and then idling binds its
        // holder, so the lookup below is not null.
        rows.scrollToPosition(6);
        AppDriver.idleFor(1000);
        ToggleButton allow = ((ChatSetting_Holder) rows.findViewHolderForAdapterPosition(6)).toggle_button;
        SharedPreferences prefs = home.getSharedPreferences("WisperPrefe", 0);
        // The toggle must show checked and the preference must hold 1 before the search count is
        // checked.
        AppDriver.waitUntil("shown allowed", () -> allow.isChecked() && prefs.getInt("Allow_Add_You_By_WisperId", -1) == 1);
        assertEquals(1, found("byname1"));
        // Each click flips both the stored preference and whether the service finds the user by
        // name.
        allow.performClick();
        AppDriver.waitUntil("not allowed", () -> prefs.getInt("Allow_Add_You_By_WisperId", -1) == 0);
        assertEquals(0, found("byname1"));
        allow.performClick();
        AppDriver.waitUntil("allowed again", () -> prefs.getInt("Allow_Add_You_By_WisperId", -1) == 1);
        assertEquals(1, found("byname1"));
    }

    @Test
    public void deletingTheAccountRemovesTheUserAndReturnsToSignIn() throws Exception {
        AppDriver.newUser("delete1", "secret1");
        HomeActivity home = AppDriver.signIn("delete1", "secret1");
        profile(home).getView().findViewById(R.id.btn_delete_account).performClick();
        // The confirming button is found on home under the btn_from_default id.
        home.findViewById(R.id.btn_from_default).performClick();
        AppDriver.next(LoginRegisterActivity.class);
        assertTrue(home.isFinishing());
        // Deleting signs the user out locally, and the old credentials are refused by the service.
        assertFalse(AppGlobal.getBooleanPreference(home, "isLogin"));
        assertEquals("0", AppDriver.service("Login", new JSONObject().put("user_name", "delete1").put("password", "secret1")).getString("status"));
    }

    @Test
    public void aboutLinksOpenAndTheTutorialPagesFromSkipToDone() throws Exception {
        AppDriver.newUser("tutorial1", "secret1");
        HomeActivity home = AppDriver.signIn("tutorial1", "secret1");
        View about = page(home, 3).getView();
        // The visit button must fire an ACTION_VIEW intent for the site.
        about.findViewById(R.id.btn_visit_web).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.app.example/", web.getDataString());
        about.findViewById(R.id.tv_how_to_use).performClick();
        TutorialActivty t = AppDriver.next(TutorialActivty.class);
        android.support.v4.view.ViewPager pager = t.findViewById(R.id.pager);
        TextView title = t.findViewById(R.id.txtTitle);
        // The title reads Skip on every page but the last, where it reads Done, and a click on it
        // then finishes the tutorial.
        assertEquals("Skip", title.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("Skip", title.getText().toString());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals("Done", title.getText().toString());
        title.performClick();
        assertTrue(t.isFinishing());
    }

    @Test
    public void aGalleryImageIsUploadedAsTheProfileImage() throws Exception {
        AppDriver.newUser("gallery1", "secret1");
        HomeActivity home = AppDriver.signIn("gallery1", "secret1");
        ProfileFragment p = profile(home);
        p.getView().findViewById(R.id.img_profile).performClick();
        home.findViewById(R.id.btn_from_gallery).performClick();
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        // A 40×30 PNG is registered as the content stream for the picked URI, so the app has real
        // image bytes to read and upload.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(home.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        // The result arrives as if from a chooser over ACTION_PICK, carrying the picked URI.
        shadowOf(home).receiveResult(Intent.createChooser(new Intent(Intent.ACTION_PICK), "Select Picture"), Activity.RESULT_OK, new Intent().setData(picked));
        String id = home.user.getId();
        // The uploaded image name starts with "p", the user id and an underscore.
        AppDriver.waitUntil("the uploaded image", () -> home.user.getUser_detail().getImage_name().startsWith("p" + id + "_"));
        JSONObject u = AppDriver.service("Login", new JSONObject().put("user_name", "gallery1").put("password", "secret1"));
        assertEquals(home.user.getUser_detail().getImage_name(), u.getJSONObject("data").getJSONObject("User").getJSONObject("user_detail").getString("image_name"));
    }

    /** b as a plain socket client, friends with a, keeping what it hears about a's settings. */
    static SocketIOClient friend(String b, String a, java.util.List<String> got) throws Exception {
        // A one-slot array lets the connect callback store the socket from inside a lambda.
        SocketIOClient[] io = {null};
        SocketIOClient.connect("http://127.0.0.1:8100", (ex, s) -> io[0] = s, null);
        AppDriver.waitUntil("peer socket", () -> io[0] != null);
        // Each event is recorded as its name followed by the first argument's JSON, the exact form
        // the last-seen test matches.
        io[0].addListener("user_LastSeen_changed", (e, args, ack) -> got.add(e + args.optJSONObject(0)));
        // Joining as b and then sending requests both ways, b to a and a to b, sets up the
        // friendship that the callers' checks rely on.
        io[0].emit("Join Socket", new JSONArray().put(new JSONObject().put("UserID", b)));
        io[0].emit("request_user", new JSONArray().put(new JSONObject().put("SenderId", b).put("RequestedUserId", a)));
        io[0].emit("request_user", new JSONArray().put(new JSONObject().put("SenderId", a).put("RequestedUserId", b)));
        return io[0];
    }

    static HomeActivity signedIn(String name) throws Exception {
        HomeActivity home = AppDriver.signIn(name, "secret1");
        // Settings reach friends over AppConstants.socketIOClient, so callers wait until it is
        // connected.
        AppDriver.waitUntil("app socket", () -> AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected());
        return home;
    }

    static ToggleButton row(RecyclerView rows, int i) {
        // Scrolling and idling bind the row's holder before its toggle is read.
        rows.scrollToPosition(i);
        AppDriver.idleFor(1000);
        return ((ChatSetting_Holder) rows.findViewHolderForAdapterPosition(i)).toggle_button;
    }

    @Test
    public void theLastSeenToggleReachesAFriendAndAFriendsReachesTheContact() throws Exception {
        String a = AppDriver.newUser("seen1", "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        String b = AppDriver.newUser("seen2", "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        java.util.List<String> got = new java.util.ArrayList<>();
        SocketIOClient io = friend(b, a, got);
        HomeActivity home = signedIn("seen1");
        RecyclerView rows = page(home, 2).getView().findViewById(R.id.recyclerView);
        SharedPreferences prefs = home.getSharedPreferences("WisperPrefe", 0);
        // Row 3 of the toggle list is last seen, and it starts checked.
        ToggleButton seen = row(rows, 3);
        AppDriver.waitUntil("last seen shown on", () -> seen.isChecked());
        seen.performClick();
        // The friend's socket must hear a's id with enable_last_seen 0, and the preference must
        // follow.
        AppDriver.waitUntil("friend told last seen off", () -> got.contains("user_LastSeen_changed{\"UserID\":\"" + a + "\",\"enable_last_seen\":0}"));
        assertEquals(0, prefs.getInt("Allow_Last_Seen", -1));

        // The other direction is read from the app's own Realm: the friend's contact row gives -1
        // while it is missing.
        io.realm.Realm realm = AppGlobal.getWisperDB(home);
        java.util.function.IntSupplier friendSeen = () -> {
            com.renrelix.Wisper.realm.Contact c = new com.renrelix.Wisper.realm.ContactDBM(realm).getContactByWisperid(b);
            return c == null ? -1 : c.getIs_last_seen_on();
        };
        // Waiting for 1 first makes the later 0 a real change rather than the starting state.
        AppDriver.waitUntil("the friend's last seen on", () -> friendSeen.getAsInt() == 1);
        io.emit("change_LastSeen", new JSONArray().put(new JSONObject().put("UserID", b).put("enable_last_seen", 0)));
        AppDriver.waitUntil("the friend's last seen off", () -> friendSeen.getAsInt() == 0);
    }

    /** How many pushes a message from b brings a's device while a is away. */
    static int pushesFor(SocketIOClient peer, String b, String a) throws Exception {
        // done[0] marks the inBackground ack and done[1] the message ack; waiting on each keeps
        // the steps in order.
        boolean[] done = {false, false};
        // inBackground marks a as away, so a message may turn into a push instead of a live
        // delivery.
        AppConstants.socketIOClient.emit("inBackground", new JSONArray(), args -> done[0] = true);
        AppDriver.waitUntil("away", () -> done[0]);
        // A type-2 text with a fresh UniqueID and AES-encoded text from the app's helper stands as
        // b's message.
        peer.emit("SEND_MSG_V3", new JSONArray().put(new JSONObject().put("SenderId", b).put("ReceiverID", a).put("MsgType", 2).put("UniqueID", "u" + System.nanoTime())
                .put("slot_time", "2").put("TextMessage", new com.renrelix.Wisper.helper.AES_Helper().encode("hi")).put("sender_wisperid", "").put("receiver_wisperid", "")), args -> done[1] = true);
        AppDriver.waitUntil("sent", () -> done[1]);
        // Pushes are counted from the GCMOutbox service for a's device token.
        return AppDriver.service("GCMOutbox", new JSONObject().put("device_token", "tok-" + a)).getJSONArray("pushes").length();
    }

    @Test
    public void aFriendsMessageIsPushedOnlyWhilePushAndTheFriendsNotificationsAreOn() throws Exception {
        String a = AppDriver.newUser("push1", "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        String b = AppDriver.newUser("push2", "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        SocketIOClient peer = friend(b, a, new java.util.ArrayList<>());
        HomeActivity home = signedIn("push1");
        // This token is the one pushesFor later asks GCMOutbox about.
        AppConstants.socketIOClient.emit("update_token", new JSONArray().put(new JSONObject().put("device_token", "tok-" + a)));
        SharedPreferences prefs = home.getSharedPreferences("WisperPrefe", 0);
        // Row 2 of the toggle list is push notifications; it is switched off first whatever its
        // starting state.
        ToggleButton push = row(page(home, 2).getView().findViewById(R.id.recyclerView), 2);
        if (push.isChecked()) push.performClick();
        AppDriver.waitUntil("push off", () -> prefs.getInt("Allow_Push_Notification", -1) == 0);
        assertEquals(0, pushesFor(peer, b, a));
        push.performClick();
        AppDriver.waitUntil("push on", () -> prefs.getInt("Allow_Push_Notification", -1) == 1);

        // ChatProfileActivity shows the profile of AppConstants.SenderId, set here to the friend.
        AppConstants.SenderId = Integer.valueOf(b);
        ChatProfileActivity p = Robolectric.buildActivity(ChatProfileActivity.class).setup().get();
        RecyclerView rows = p.findViewById(R.id.list_friends_settings);
        AppDriver.idleFor(1000);
        // Row 2 of the friend's profile settings is that friend's notification toggle, expected on
        // by default.
        ToggleButton notify = ((com.renrelix.Wisper.ui.holder.ChatProfile_Holder) rows.findViewHolderForAdapterPosition(2)).toggle_button;
        assertTrue(notify.isChecked());
        notify.performClick();
        // With global push on but this friend muted, no push arrives; one arrives only when both
        // are on.
        assertEquals(0, pushesFor(peer, b, a));
        notify.performClick();
        assertEquals(1, pushesFor(peer, b, a));
    }
}
