/*
 * Drives sign-up, sign-in, password reset and sign-out through LoginRegisterActivity against the
 * stub server. The static helpers all work on the field a, which each test sets from
 * AppDriver.start or next before using them. current() reads the fragment shown in
 * frame_container, and on() waits until a given fragment has its view. The app's user never
 * receives verification codes here; code() reads them back from the stub server's log. shows()
 * checks server answers by scanning shown dialogs for the exact message.
 */
package com.renrelix.Wisper.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Register.*;
import com.renrelix.Wisper.ui.Settings.ProfileFragment;
import com.renrelix.Wisper.ui.Settings.SettingsFragment;
import com.renrelix.Wisper.views.HorizontalListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * current(), view(), type(), click() and on() all go through this field, so it must point at
     * the live activity before any of them runs.
     */
    static LoginRegisterActivity a;

    @Test
    public void aNewUserSignsUpThroughEveryStepAndReachesHome() throws Exception {
        // Creates palone with a verified number, +91 9123456789, through direct service calls, so
        // that the address book's single contact matches an existing user.
        String id = AppDriver.newUser("palone", "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        String req = AppDriver.service("verification_V2", new JSONObject().put("id", id).put("countrycode", "91").put("phoneNumber", "9123456789"))
                .getJSONObject("data").getString("nexmo_request_id");
        // code() returns the latest code logged for that number, which the verify call needs.
        AppDriver.service("verifyVerificationCode_V2", new JSONObject().put("requestId", req).put("VerificationCode", code("+91 9123456789")));
        // Registers Contacts under the contacts authority, so that the app's contact queries
        // during the add-contact step read its single row.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        a = (LoginRegisterActivity) AppDriver.start();
        click(R.id.btn_signup);
        on(RegisterFragment.class);
        type(R.id.txt_email, "newbie@example.test");
        type(R.id.txt_user_password, "secret9");
        type(R.id.txt_user_confirm_password, "secret9");
        click(R.id.btn_next);
        // After Next, a confirmation dialog must appear, and its positive button is pressed to go
        // on.
        ok();
        on(RegisterFragment_WisperId.class);
        type(R.id.edt_wisper_id, "newbie1");
        click(R.id.btn_next);
        on(RegisterFragment_Mobile.class);
        // Picks India, types the number and waits for the code screen; the code is then read from
        // the log for the same number.
        number("9876543210");
        type(R.id.edt_verification_code, code("+91 9876543210"));
        click(R.id.btn_signup);
        on(RegisterFragment_AddContact.class);
        // Add Now becomes enabled once the app has matched contacts against users; exactly one
        // match, palone, is then expected in the list.
        AppDriver.waitUntil("contacts who are users", () -> view(R.id.btn_add_now).isEnabled());
        assertEquals(1, ((HorizontalListView) view(R.id.horizontalListView)).getAdapter().getCount());
        click(R.id.btn_skip);
        HomeActivity home = AppDriver.next(HomeActivity.class);
        assertEquals("newbie1", home.user.getUser_name());
        assertEquals("9876543210", home.user.getPhone_number());
        // The stub server logs the socket join, and the line must carry the new user's id.
        AppDriver.waitUntil("the socket joined as the new user", () -> log().contains("Join Socket from undefined {\"UserID\":\"" + home.user.getId() + "\""));
        // Welcome messages arrive asynchronously, so the test polls for any chat from
        // keyWisperCREWMSG.
        AppDriver.waitUntil("the crew's welcome messages", () -> AppGlobal.getWisperDB(home).where(Chat.class)
                .equalTo("Chat_user", AppConstants.keyWisperCREWMSG).count() > 0);
    }

    @Test
    public void registrationShowsATakenIdAMissingCountryAndAWrongCodeAndResendsTheCode() throws Exception {
        AppDriver.newUser("takenid", "secret1");
        AppDriver.service("Register_V2", new JSONObject().put("email", "late@example.test").put("password", "secret2").put("fbid", "0"));
        a = (LoginRegisterActivity) AppDriver.start();
        type(R.id.txt_user_name, "late@example.test");
        type(R.id.txt_user_password, "secret2");
        click(R.id.btn_signin);
        on(RegisterFragment_WisperId.class);
        type(R.id.edt_wisper_id, "takenid");
        click(R.id.btn_next);
        shows("takenid already exists.");
        type(R.id.edt_wisper_id, "lateone");
        click(R.id.btn_next);
        on(RegisterFragment_Mobile.class);
        type(R.id.edt_phone_number, "9876500000");
        // Pressing Next before a country is chosen must only show the please_add_country_code
        // toast, leaving the screen in place.
        click(R.id.btn_next);
        assertEquals(a.getString(R.string.please_add_country_code), ShadowToast.getTextOfLatestToast());
        number("9876500000");
        String code = code("+91 9876500000");
        // Appending "1" to the real code makes it wrong, which triggers the invalid-code message.
        type(R.id.edt_verification_code, code + "1");
        click(R.id.btn_signup);
        shows("The code you entered is not valid");
        click(R.id.txt_no_code_recieved);
        // The resend path is opened through the no-code link; afterwards the code is read again,
        // since code() takes the last match, and a resent code replaces the earlier one.
        click(R.id.btn_resend);
        shows("Verification code sent");
        type(R.id.edt_verification_code, code("+91 9876500000"));
        click(R.id.btn_signup);
        on(RegisterFragment_AddContact.class);
    }

    @Test
    public void signInNeedsBothFieldsAndTheRightPassword() throws Exception {
        AppDriver.newUser("wrongpw", "secret1");
        a = (LoginRegisterActivity) AppDriver.start();
        type(R.id.txt_user_name, "wrongpw");
        // With the password field empty, only the MSG_login_fill toast appears and no request is
        // expected.
        click(R.id.btn_signin);
        assertEquals(a.getString(R.string.MSG_login_fill), ShadowToast.getTextOfLatestToast());
        type(R.id.txt_user_password, "secret2");
        click(R.id.btn_signin);
        shows("Invalid user name or password");
        // After a wrong password, the screen must still be LoginFragment.
        assertTrue(current() instanceof LoginFragment);
    }

    @Test
    public void forgotPasswordSendsANewPasswordToAKnownEmail() throws Exception {
        AppDriver.newUser("forgetful", "secret1");
        a = (LoginRegisterActivity) AppDriver.start();
        // An unknown e-mail is tried first and must get email_sent_failed before the known address
        // is tried.
        forgot("nobody@example.test");
        shows(a.getString(R.string.email_sent_failed));
        forgot("forgetful@example.test");
        shows(a.getString(R.string.new_pass_sent_toemail));
        // The old password's Login answer must carry status "0" once the reset has gone through.
        assertEquals("0", AppDriver.service("Login", new JSONObject().put("user_name", "forgetful").put("password", "secret1")).getString("status"));
    }

    @Test
    public void signingOutFromTheProfileReturnsToSignInWithTheLocalDataCleared() throws Exception {
        AppDriver.newUser("leaver", "secret1");
        HomeActivity home = AppDriver.signIn("leaver", "secret1");
        // The view tagged "4" must bring up the settings page, because profile() looks for a
        // SettingsFragment next.
        home.getWindow().getDecorView().findViewWithTag("4").performClick();
        ProfileFragment profile = profile(home);
        profile.getView().findViewById(R.id.btn_signout).performClick();
        View popup = home.findViewById(R.id.linearLayoutPopUp);
        // Waits until the popup is visible and its animation has been cleared, so the click lands
        // on the settled popup.
        AppDriver.waitUntil("the sign-out popup", () -> popup.isShown() && popup.getAnimation() == null);
        popup.findViewById(R.id.btn_from_default).performClick();
        a = AppDriver.next(LoginRegisterActivity.class);
        on(LoginFragment.class);
        // Sign-out must leave the stored user empty, the login flag false and the socket
        // disconnected.
        assertEquals("", AppGlobal.getStringPreference(a, "UserObjects"));
        assertFalse(AppGlobal.getBooleanPreference(a, "isLogin"));
        assertFalse(AppConstants.socketIOClient.isConnected());
    }

    /** The Settings tab's profile page. */
    static ProfileFragment profile(HomeActivity home) {
        // Finds SettingsFragment among the home fragments, selects its second tab (index 1), and
        // then lets the looper run 100 ms so the child ProfileFragment gets attached before it is
        // searched for; if none is found, it throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof SettingsFragment) {
                ((TabLayout) f.getView().findViewById(R.id.tabs)).getTabAt(1).select();
                AppDriver.idleFor(100);
                for (Fragment p : f.getChildFragmentManager().getFragments())
                    if (p instanceof ProfileFragment) return (ProfileFragment) p;
            }
        throw new AssertionError("no profile page");
    }

    static void forgot(String email) {
        click(R.id.btn_forgot_password);
        // Takes the most recent alert dialog, treats its custom view as the e-mail EditText, then
        // presses the positive button to send.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ShadowAlertDialog) Shadow.extract(d)).getView()).setText(email);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Picks India in the country list, types the number and goes on to the code screen. */
    static void number(String phone) {
        click(R.id.btn_country_code);
        on(CountryListFragment.class);
        type(R.id.edt_search, "india");
        ListView list = (ListView) view(R.id.listView_country);
        int i = 0;
        while (!"India".equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_country_name)).getText().toString())) i++;
        // Clicks the India row at position i, with id 0, just as a tap would.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        on(RegisterFragment_Mobile.class);
        type(R.id.edt_phone_number, phone);
        click(R.id.btn_next);
        on(RegisterFragment_MobileVerify.class);
    }

    /** The device's address book: one contact, the number of user palone. */
    public static class Contacts extends ContentProvider {
        /**
         * Every query, whatever its uri, projection or selection, gets the same single row.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.DISPLAY_NAME_ALTERNATIVE, "version", Phone.HAS_PHONE_NUMBER, Phone.TYPE, Phone.NUMBER});
            c.addRow(new Object[]{"7", "7", "Pal One", "One, Pal", "1", "1", Phone.TYPE_MOBILE, "+91 91234 56789"});
            return c;
        }
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        /**
         * The write methods change nothing, so the address book stays the same one-row list.
         */
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static String code(String number) throws Exception {
        // The backslash escapes the number's leading "+", and the rest of the number is matched
        // literally. For "+91 9123456789", the pattern is: verification code for \+91 9123456789
        // .*: (\d+).
        Matcher m = Pattern.compile("verification code for \\" + number + " .*: (\\d+)").matcher(log());
        String c = null;
        while (m.find()) c = m.group(1);
        return c;
    }

    /** What stubs/server has logged so far (it logs the verification codes it sends). */
    static String log() {
        try {
            // Rereads the whole log on every call, so polling sees the lines the server adds.
            return new String(Files.readAllBytes(Paths.get(System.getProperty("wisper.build.dir", "target"), "stub-server.log")));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static Fragment current() {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static void on(Class<?> type) {
        // Waits both for a fragment of the type and for its view, because view() dereferences
        // getView().
        AppDriver.waitUntil(type.getSimpleName(), () -> type.isInstance(current()) && current().getView() != null);
    }

    static View view(int id) {
        return current().getView().findViewById(id);
    }

    static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    static void click(int id) {
        view(id).performClick();
        // Lets the main looper run 50 ms so that work posted by the click runs; slower
        // asynchronous steps still need on() or waitUntil.
        AppDriver.idleFor(50);
    }

    static void ok() {
        // ProgressDialog is excluded because it extends AlertDialog and would otherwise match; the
        // test waits for a showing dialog and then presses its positive button.
        AppDriver.waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Waits until a shown dialog (the progress dialog, where the code puts its answers) shows the message. */
    static void shows(String message) {
        // Matches any shown AlertDialog, ProgressDialog included, whose message equals the text
        // exactly.
        AppDriver.waitUntil(message, () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && message.equals(String.valueOf(((ShadowAlertDialog) Shadow.extract(d)).getMessage()))));
    }
}
