/*
 * Starts the app as a fresh process through AppDriver and checks what start-up does in three
 * cases. On a new install, it seeds the country table and opens sign-in. After sign-in, the push
 * id is sent with Login, and the stored login later reopens straight into Home with its pages and
 * a connected socket. Chats left in "Uploading" are rewritten as "Upload Fail" on the next start.
 */
package com.renrelix.Wisper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.realm.Country;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallSeedsTheCountriesAndOpensSignIn() throws Exception {
        Activity first = AppDriver.start();
        assertTrue(first instanceof LoginRegisterActivity);
        // The first start alone must have filled in the Country table, with more than 200 rows.
        assertTrue(AppGlobal.getWisperDB(first).where(Country.class).count() > 200);
    }

    @Test
    public void signInSendsThePushIdAndStoredLoginOpensHomeWithItsPagesAndConnectsTheSocket() throws Exception {
        AppDriver.newUser("starter", "pass1");
        // The token comes from the preference that sign-in left behind.
        String token = AppGlobal.getStringPreference(AppDriver.signIn("starter", "pass1"), "PREF_REGISTER_ID", "WISPER_PREF");
        // The token must be non-empty, and it must appear verbatim as device_token in the stub
        // server's logged Login request, which proves that the app sent it with that call.
        assertTrue(token.length() > 0 && new String(Files.readAllBytes(Paths.get(System.getProperty("wisper.build.dir", "target"), "stub-server.log")))
                .contains("service Login {\"user_name\":\"starter\",\"password\":\"pass1\",\"device_token\":\"" + token + "\""));
        // A second start keeps the stored login, so it must skip sign-in and land on HomeActivity.
        Activity again = AppDriver.start();
        assertTrue(again instanceof HomeActivity);
        // The home pager's adapter must offer exactly five pages.
        assertEquals(5, ((ViewPager) again.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The socket connects asynchronously after Home opens, so the test polls for it instead of
        // checking it once.
        AppDriver.waitUntil("the socket", () -> AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected());
    }

    @Test
    public void everyChatLeftUploadingAtStartIsMarkedUploadFailed() throws Exception {
        AppDriver.newUser("uploader", "pass1");
        Realm realm = AppGlobal.getWisperDB(AppDriver.signIn("uploader", "pass1"));
        realm.beginTransaction();
        // Two chats, with message ids 1 and 2, are stored directly as "Uploading", as if an upload
        // had been cut off.
        for (int id = 1; id <= 2; id++) {
            Chat chat = realm.createObject(Chat.class);
            chat.setMessage_id(id);
            chat.setMedia_status("Uploading");
        }
        realm.commitTransaction();
        // Restarting runs the start-up path again; the Realm opened before the restart is then
        // queried for the rewritten status.
        AppDriver.start();
        // Both rows, and no others, must now read "Upload Fail".
        assertEquals(2, realm.where(Chat.class).equalTo("Media_status", "Upload Fail").count());
    }
}
