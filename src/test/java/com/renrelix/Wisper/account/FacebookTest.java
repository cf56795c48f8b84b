/*
 * Drives the app's Facebook linking, sign-in, registration and camera-sharing flows end to end
 * under Robolectric, with the signed-in Facebook identity supplied through wisper.fb.* system
 * properties. identity() sets those properties before a flow starts and noIdentity() clears them
 * after each test, so no identity carries over from one test to the next. linked() asks the server
 * for a Facebook id's link status, and the tests expect "1" after linking and "2" after unlinking.
 * Screen helpers such as profile(), ok(), click(), current() and on() and the activity field a
 * come from AccountTest.
 */
package com.renrelix.Wisper.account;

import static com.renrelix.Wisper.account.AccountTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Register.LoginFragment;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;
import com.renrelix.Wisper.ui.Register.RegisterFragment_WisperId;
import com.renrelix.Wisper.ui.SelectContactForAddFriendsActivity;
import com.renrelix.Wisper.ui.Settings.AddFriends_Fragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @After
    public void noIdentity() {
        // Clears all four properties, including email, so a later identity() call with a null
        // email leaves no email set at all.
        for (String k : new String[]{"id", "name", "email", "friends"}) System.clearProperty("wisper.fb." + k);
    }

    /**
     * Each call sets the name to "Face " plus the id, for example "Face fb-101". It always sets
     * the same friends list: comma-separated id:name pairs in which only fb-201 is made a
     * registered user, by the first test.
     */
    static void identity(String id, String email) {
        System.setProperty("wisper.fb.id", id);
        System.setProperty("wisper.fb.name", "Face " + id);
        // A null email leaves the property unset, and the email-refusal and camera tests rely on
        // this.
        if (email != null) System.setProperty("wisper.fb.email", email);
        System.setProperty("wisper.fb.friends", "fb-201:Pal Face,fb-299:Not A User");
    }

    static String linked(String fbid) throws Exception {
        // Returns the server's status string for the id, read from the "status" field of the
        // reply.
        return AppDriver.service("CheckLinkWithFB_V2", new JSONObject().put("fbid", fbid)).getString("status");
    }

    @Test
    public void linkingFindsTheIdentitysFriendsWhoAreUsersSendsThemRequestsAndUnlinking() throws Exception {
        // Registers a user whose account carries fb-201, so exactly one of the identity's two
        // friends is a user of the app.
        AppDriver.service("Register_V2", new JSONObject().put("email", "fbpal@example.test").put("password", "secret1").put("fbid", "fb-201"));
        AppDriver.service("ValidateUser", new JSONObject().put("user_name", "fbpalone").put("email", "fbpal@example.test"));
        String me = AppDriver.newUser("fblinker", "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        identity("fb-101", "fblinker@example.test");
        HomeActivity home = AppDriver.signIn("fblinker", "secret1");
        // Opens the tab tagged "4", where the profile fragment with the link button lives.
        home.getWindow().getDecorView().findViewWithTag("4").performClick();
        TextView link = profile(home).getView().findViewById(R.id.btn_link_facebook);
        link.performClick();
        ok();
        // The button's text is the link state: it reads "sign out" once the account is linked.
        AppDriver.waitUntil("linked", () -> "sign out".equals(link.getText().toString()));
        assertEquals("1", linked("fb-101"));

        // The Add Friends fragment is taken as the first child fragment of the profile fragment's
        // parent.
        AddFriends_Fragment add = (AddFriends_Fragment) profile(home).getParentFragment().getChildFragmentManager().getFragments().get(0);
        add.getView().findViewById(R.id.btn_add_from_facebook).performClick();
        SelectContactForAddFriendsActivity select = AppDriver.next(SelectContactForAddFriendsActivity.class);
        ListView list = select.findViewById(R.id.list_users);
        // The list counts 1 because fb-201 is a registered user and fb-299 is not.
        AppDriver.waitUntil("the friends who are users", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        select.findViewById(R.id.btn_select).performClick();
        // After the request is sent, the picked friend leaves the list and it empties.
        AppDriver.waitUntil("no one left to ask", () -> list.getAdapter().getCount() == 0);
        // Confirms on the server that the request now links this user to fb-201 with status 1.
        assertEquals(1, AppDriver.service("FindFBUser_V3", new JSONObject().put("uid", me).put("fbid", "fb-201"))
                .getJSONArray("users").getJSONObject(0).getInt("status"));

        // The button is looked up again from the current profile view instead of reusing the
        // earlier reference.
        TextView again = profile(home).getView().findViewById(R.id.btn_link_facebook);
        again.performClick();
        ok();
        AppDriver.waitUntil("unlinked", () -> "sign in".equals(again.getText().toString()));
        // After unlinking, the same id now reports "2".
        assertEquals("2", linked("fb-101"));
    }

    @Test
    public void aLinkedAccountSignsInWithFacebook() throws Exception {
        String id = AppDriver.newUser("fbsigner", "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        // Links fb-102 directly through the service with linkAccount "1", so the sign-in flow
        // below finds an account that is already linked.
        AppDriver.service("LinkUnlinkFB_V2", new JSONObject().put("userId", id).put("fbid", "fb-102").put("linkAccount", "1"));
        identity("fb-102", "fbsigner@example.test");
        a = (LoginRegisterActivity) AppDriver.start();
        click(R.id.btn_signin_with_facebook);
        HomeActivity home = AppDriver.next(HomeActivity.class);
        // Facebook sign-in resolves to the account linked to fb-102.
        assertEquals("fbsigner", home.user.getUser_name());
        home.getWindow().getDecorView().findViewWithTag("4").performClick();
        assertEquals("sign out", ((TextView) profile(home).getView().findViewById(R.id.btn_link_facebook)).getText().toString());
    }

    @Test
    public void anIdentityWithoutEmailIsRefusedAndANewOneRegisters() throws Exception {
        identity("fb-103", null);
        a = (LoginRegisterActivity) AppDriver.start();
        click(R.id.btn_signin_with_facebook);
        // The refusal is the latest alert dialog showing the facebook_email_not_valid text, and
        // the app stays on the login fragment.
        AppDriver.waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null && a.getString(R.string.facebook_email_not_valid)
                .equals(String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(current() instanceof LoginFragment);
        // The same id, now with an email, is accepted. It leads to the Wisper-id registration step
        // and is already linked when the test checks it.
        identity("fb-103", "fbnew@example.test");
        click(R.id.btn_signin_with_facebook);
        ok();
        on(RegisterFragment_WisperId.class);
        assertEquals("1", linked("fb-103"));
    }

    @Test
    public void theCameraShareToggleSignsInAndEnablesSharing() throws Exception {
        AppDriver.newUser("fbcamera", "secret1");
        // No email is set here, and the camera toggle still enables sharing with this identity.
        identity("fb-104", null);
        HomeActivity home = AppDriver.signIn("fbcamera", "secret1");
        // Registers one camera with Robolectric so the camera fragment has a device to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ((TabLayout) ((ViewGroup) home.findViewById(R.id.layout_devider)).getChildAt(0)).getTabAt(2).getCustomView().performClick();
        // The toggle is only pressed once the camera fragment exists and has resumed.
        AppDriver.waitUntil("camera", () -> home.lyfeCameraFragment != null && home.lyfeCameraFragment.isResumed());
        home.lyfeCameraFragment.btn_facebook.performClick();
        AppDriver.waitUntil("sharing enabled", () -> AppGlobal.getBooleanPreference(home, "PREF_FACEBOOK_SHARING_ENABLE"));
        assertTrue(home.lyfeCameraFragment.btn_facebook.isChecked());
    }
}
