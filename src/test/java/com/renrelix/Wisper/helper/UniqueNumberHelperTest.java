/*
 * Checks that UniqueNumberHelper.modifyPhoneNumber splits a dialled number into a country code and
 * a national number, using a Realm filled from the bundled convertcsv.json country list, with a
 * SIM country of "in" for numbers that lack an international prefix.
 */
package com.renrelix.Wisper.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.renrelix.Wisper.realm.Country;
import com.renrelix.Wisper.wsmodel.WsRequestData;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniqueNumberHelperTest {

    @Test
    public void numbersSplitIntoTheCountryOfTheBundledListOrTheSims() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A name unique to each run gives the test a fresh, empty Realm before the countries are
        // loaded.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder(app).name("countries" + System.nanoTime()).build());
        realm.beginTransaction();
        realm.createAllFromJson(Country.class, app.getAssets().open("convertcsv.json"));
        realm.commitTransaction();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        UniqueNumberHelper helper = new UniqueNumberHelper(app, realm);

        // The cases cover a + prefix, a 00 prefix, and a national number whose leading 0 is
        // dropped and whose code, 91, comes from the SIM; spaces, brackets and dashes are removed
        // in each.
        String[][] cases = {{"+1 (415) 555-0100", "1", "4155550100"}, {"+91 98765 43210", "91", "9876543210"},
                {"00358 40 1234567", "358", "401234567"}, {"098765 43210", "91", "9876543210"}};
        for (String[] c : cases) {
            WsRequestData.ContactDetails details = helper.modifyPhoneNumber(c[0]);
            // The input is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1] + "/" + c[2], details.getCountry_code() + "/" + details.getPhone_number());
        }
    }
}
