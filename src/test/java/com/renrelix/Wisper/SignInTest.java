/*
 * Creates a user on the stub server, signs in as that user through the app's sign-in screen, and
 * checks that HomeActivity holds a user with the same name. The second case repeats this with a
 * password containing a non-ASCII character, so that the password's encoding on the way to the
 * server is also exercised.
 */
package com.renrelix.Wisper;

import static org.junit.Assert.assertEquals;

import com.renrelix.Wisper.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void aUserTheServerHoldsSignsInAndReachesHome() throws Exception {
        AppDriver.newUser("signin1", "secret1");
        HomeActivity home = AppDriver.signIn("signin1", "secret1");
        assertEquals("signin1", home.user.getUser_name());
    }

    @Test
    public void aUserWhosePasswordHasAnAccentSignsInAndReachesHome() throws Exception {
        AppDriver.newUser("accented", "sécret1");
        HomeActivity home = AppDriver.signIn("accented", "sécret1");
        assertEquals("accented", home.user.getUser_name());
    }
}
