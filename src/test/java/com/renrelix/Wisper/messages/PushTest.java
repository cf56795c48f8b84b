/*
 * Tests push notifications from start to finish: three accounts are made, the app user signs in
 * through the login screen once a registration id is stored, and the home screen is then sent to
 * the background. A friend's message and a contact's verification then make the server hold pushes
 * for that registration id. The test fetches them through the GCMOutbox service and feeds them to
 * the app's GCM receiver. The notifications are checked by text, and the join notification's
 * intent is opened to answer the request question, with ChatTest's Peer sockets playing the friend
 * and the joined contact.
 */
package com.renrelix.Wisper.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gcm.GCMBroadcastReceiver;
import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.contacts.ContactsTest;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;
import com.renrelix.Wisper.ui.Register.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The device's registration id as the app stored it in its WISPER_PREF preferences; the pushes
     * are fetched by this id.
     */
    String token() {
        return AppGlobal.getStringPreference(app, "PREF_REGISTER_ID", "WISPER_PREF");
    }

    /** A friend's message and a contact who joins reach the user away; the joined contact's notification asks to send them a request, and Yes does. */
    @Test
    public void aMessageAndAContactJoiningArePushedToAUserInTheBackgroundAndYesToTheJoinSendsARequest() throws Exception {
        // The contact's whole response is kept because ContactsTest.verified needs it later to
        // verify this user.
        JSONObject cUser = AppDriver.newUser("pushc1", "secret1");
        String a = ChatTest.id(AppDriver.newUser("pusha1", "secret1")), b = ChatTest.id(AppDriver.newUser("pushb1", "secret1")), c = ChatTest.id(cUser);
        ChatTest.Peer peer = new ChatTest.Peer(b, "pushb1");
        peer.befriend(a);
        // Stores a phone number in the app user's synced contacts; it holds the same digits that
        // pushc1 is later verified with, country code 44 and number 7700900555.
        AppDriver.service("SyncContacts", new JSONObject().put("id", a).put("contact_detail", new JSONArray().put(new JSONObject().put("phone_number", "+44 7700 900555"))));
        LoginRegisterActivity login = (LoginRegisterActivity) AppDriver.start();
        // Sign-in waits for a registration id, since the pushes are looked up by it below.
        AppDriver.waitUntil("registration id", () -> token() != null && token().length() > 0);
        AppDriver.type(login, R.id.txt_user_name, "pusha1");
        AppDriver.type(login, R.id.txt_user_password, "secret1");
        AppDriver.click(login, R.id.btn_signin);
        Intent[] home = {null};
        // The started HomeActivity intent is taken from the shadow application and built by hand,
        // which keeps its lifecycle under the test's control.
        AppDriver.waitUntil("home started", () -> (home[0] = shadowOf(app).getNextStartedActivity()) != null
                && home[0].getComponent().getClassName().equals(HomeActivity.class.getName()));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home[0]).setup();
        // The peer must have recorded a connection event for the app user with isOnline 1 before
        // the app goes to the background.
        AppDriver.waitUntil("online to the friend", () -> {
            for (int i = 0; i < peer.events.size(); i++)
                if (peer.events.get(i).equals("user_Connection_changed") && peer.got.get(i).optString("userID").equals(a) && peer.got.get(i).optInt("isOnline") == 1) return true;
            return false;
        });
        // Losing focus, pausing and stopping put the home screen in the background before the
        // message and the join happen.
        controller.windowFocusChanged(false).pause().stop();

        peer.send(a, "are you there", "p1", "2");
        ContactsTest.verified(cUser, "44", "7700900555");
        JSONArray pushes = new JSONArray();
        // Each poll appends what the outbox returns, and the wait passes once exactly two pushes
        // are held.
        AppDriver.waitUntil("two pushes for the device", () -> {
            try {
                JSONArray l = AppDriver.service("GCMOutbox", new JSONObject().put("device_token", token())).getJSONArray("pushes");
                for (int i = 0; i < l.length(); i++) pushes.put(l.get(i));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return pushes.length() == 2;
        });
        // Each push is delivered as a GCM receive intent carrying that push's message text.
        for (int i = 0; i < 2; i++) new GCMBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", pushes.getJSONObject(i).getString("message")));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        AppDriver.waitUntil("notifications", () -> notifications.size() == 2);
        List<String> texts = new ArrayList<>();
        // The content texts are collected as strings, and a missing text becomes null text.
        for (Notification x : notifications.getAllNotifications()) texts.add("" + shadowOf(x).getContentText());
        assertTrue(texts.contains("New message from pushb1"));
        // The join notification is picked by its exact text.
        Notification n = notifications.getAllNotifications().get(texts.indexOf("pushc1 joined Wisper"));

        // Opening the notification's saved intent goes through the splash screen to HomeActivity
        // for the signed-in user.
        Robolectric.buildActivity(SplashActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        assertEquals("pusha1", AppDriver.next(HomeActivity.class).user.getUser_name());
        AppDriver.waitUntil("the request question", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "do you want to send request to pushc1?".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The joined contact's socket listens for new_user_request before Yes is pressed, so the
        // request cannot arrive unheard.
        ChatTest.Peer joined = new ChatTest.Peer(c, "pushc1");
        List<JSONObject> requests = new ArrayList<>();
        joined.io.addListener("new_user_request", (e, args, ack) -> requests.add(args.optJSONObject(0)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the joined contact asked", () -> requests.size() == 1);
        // The request must come from the app user with FriendStatus 1.
        assertEquals(a, requests.get(0).getString("FromUserId"));
        assertEquals("1", requests.get(0).getString("FriendStatus"));
    }
}
