package com.renrelix.Wisper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.realm.Country;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Register.LoginRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallSeedsTheCountriesAndOpensSignIn() throws Exception {
        Activity first = AppDriver.start();
        assertTrue(first instanceof LoginRegisterActivity);
        assertTrue(AppGlobal.getWisperDB(first).where(Country.class).count() > 200);
    }

    @Test
    public void storedLoginOpensHomeWithItsPagesAndConnectsTheSocket() throws Exception {
        AppDriver.newUser("starter", "pass1");
        AppDriver.signIn("starter", "pass1");
        Activity again = AppDriver.start();
        assertTrue(again instanceof HomeActivity);
        assertEquals(5, ((ViewPager) again.findViewById(R.id.viewpager)).getAdapter().getCount());
        AppDriver.waitUntil("the socket", () -> AppConstants.socketIOClient != null && AppConstants.socketIOClient.isConnected());
    }
}
