/*
 * Checks AppGlobal's date parsing and its stored-login preferences. Server date strings are read
 * as GMT unless they carry an offset, and text from Date.toString reads back as the same instant
 * in several default time zones. The signed-in User is stored as JSON under "UserObjects" with an
 * "isLogin" flag, and both are cleared on logout.
 */
package com.renrelix.Wisper.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renrelix.Wisper.wsmodel.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppGlobalTest {
    /**
     * 2016-05-01 10:20:30 GMT in epoch milliseconds, the one instant every assertion here compares
     * against.
     */
    private static final long MAY_1_2016_10_20_30_GMT = 1462098030000L;

    @Test
    public void serverDatesAreGmtUnlessZonedAndDateTextReadsBackInEveryZone() {
        assertEquals(MAY_1_2016_10_20_30_GMT, AppGlobal.convertStringToDate("2016-05-01 10:20:30 +0000").getTime());
        // A string with no offset is read as GMT, so it gives the same instant as "+0000".
        assertEquals(MAY_1_2016_10_20_30_GMT, AppGlobal.convertStringToDate("2016-05-01 10:20:30").getTime());
        // 15:50:30 at +0530 is 10:20:30 GMT, which is the same instant again.
        assertEquals(MAY_1_2016_10_20_30_GMT, AppGlobal.convertStringToDate("2016-05-01 15:50:30 +0530").getTime());
        // Unparseable text yields null rather than an exception.
        assertNull(AppGlobal.convertStringToDate("yesterday"));
        TimeZone zone = TimeZone.getDefault();
        try {
            // Date.toString renders in the default zone, so each zone checks that
            // convertStringToDateObj reads the text back in that same zone.
            for (String id : new String[]{"UTC", "America/Los_Angeles", "Asia/Kolkata", "Europe/Berlin", "Asia/Tokyo"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                Date date = new Date(MAY_1_2016_10_20_30_GMT);
                assertEquals(id, date, AppGlobal.convertStringToDateObj(date.toString()));
            }
        } finally {
            // Restores the JVM-wide default zone so later tests are not run in the last zone of
            // the loop.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theSignedInUserIsStoredWithItsDatesAndForgottenOnLogout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId("42");
        user.setUser_name("ann");
        user.setLastseen_date(new Date(MAY_1_2016_10_20_30_GMT));
        AppGlobal.setLoginPreference(context, user);
        assertTrue(AppGlobal.getBooleanPreference(context, "isLogin"));
        // Reads the stored JSON back with the app's own mapper, so the date fields must round-trip
        // through its date format.
        User back = AppGlobal.getMapper(null, null).readValue(AppGlobal.getStringPreference(context, "UserObjects"), User.class);
        assertEquals("42", back.getId());
        assertEquals(user.getLastseen_date(), back.getLastseen_date());
        AppGlobal.ClearLoginPreference(context);
        assertFalse(AppGlobal.getBooleanPreference(context, "isLogin"));
        // After logout the stored user string is empty, not null.
        assertEquals("", AppGlobal.getStringPreference(context, "UserObjects"));
    }
}
