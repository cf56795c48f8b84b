package com.renrelix.Wisper.account;

import static org.junit.Assert.assertEquals;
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
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Register.*;
import com.renrelix.Wisper.views.HorizontalListView;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    LoginRegisterActivity a;

    @Test
    public void aNewUserSignsUpThroughEveryStepAndReachesHome() throws Exception {
        String id = AppDriver.newUser("palone", "secret1").getJSONObject("data").getJSONObject("User").getString("id");
        String req = AppDriver.service("verification_V2", new JSONObject().put("id", id).put("countrycode", "91").put("phoneNumber", "9123456789"))
                .getJSONObject("data").getString("nexmo_request_id");
        AppDriver.service("verifyVerificationCode_V2", new JSONObject().put("requestId", req).put("VerificationCode", code("+91 9123456789")));
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        a = (LoginRegisterActivity) AppDriver.start();
        click(R.id.btn_signup);
        on(RegisterFragment.class);
        type(R.id.txt_email, "newbie@example.test");
        type(R.id.txt_user_password, "secret9");
        type(R.id.txt_user_confirm_password, "secret9");
        click(R.id.btn_next);
        ok();
        on(RegisterFragment_WisperId.class);
        type(R.id.edt_wisper_id, "newbie1");
        click(R.id.btn_next);
        on(RegisterFragment_Mobile.class);
        click(R.id.btn_country_code);
        on(CountryListFragment.class);
        type(R.id.edt_search, "india");
        ListView list = (ListView) view(R.id.listView_country);
        AppDriver.idleFor(100);
        int i = 0;
        while (!"India".equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_country_name)).getText().toString())) i++;
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        on(RegisterFragment_Mobile.class);
        type(R.id.edt_phone_number, "9876543210");
        click(R.id.btn_next);
        on(RegisterFragment_MobileVerify.class);
        type(R.id.edt_verification_code, code("+91 9876543210"));
        click(R.id.btn_signup);
        on(RegisterFragment_AddContact.class);
        AppDriver.waitUntil("contacts who are users", () -> view(R.id.btn_add_now).isEnabled());
        assertEquals(1, ((HorizontalListView) view(R.id.horizontalListView)).getAdapter().getCount());
        click(R.id.btn_skip);
        HomeActivity home = AppDriver.next(HomeActivity.class);
        assertEquals("newbie1", home.user.getUser_name());
        assertEquals("9876543210", home.user.getPhone_number());
        AppDriver.waitUntil("socket", () -> AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected());
    }

    /** The device's address book: one contact, the number of user palone. */
    public static class Contacts extends ContentProvider {
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.DISPLAY_NAME_ALTERNATIVE, "version", Phone.HAS_PHONE_NUMBER, Phone.TYPE, Phone.NUMBER});
            c.addRow(new Object[]{"7", "Pal One", "One, Pal", "1", "1", Phone.TYPE_MOBILE, "+91 91234 56789"});
            return c;
        }
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static String code(String number) throws Exception {
        Matcher m = Pattern.compile("verification code for \\" + number + " .*: (\\d+)").matcher(
                new String(Files.readAllBytes(Paths.get(System.getProperty("wisper.build.dir", "target"), "stub-server.log"))));
        String c = null;
        while (m.find()) c = m.group(1);
        return c;
    }

    Fragment current() {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    void on(Class<?> type) {
        AppDriver.waitUntil(type.getSimpleName(), () -> type.isInstance(current()) && current().getView() != null);
    }

    View view(int id) {
        return current().getView().findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(int id) {
        view(id).performClick();
        AppDriver.idleFor(50);
    }

    static void ok() {
        AppDriver.waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static String shown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(((ShadowAlertDialog) Shadow.extract(d)).getMessage());
    }
}
