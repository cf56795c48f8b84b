/*
 * Checks that AES_Helper round-trips text through encode and decode, and that decoding text it did
 * not produce gives an empty string instead of throwing.
 */
package com.renrelix.Wisper.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AES_HelperTest {

    @Test
    public void encodeHidesTheTextAndDecodeGivesItBack() {
        AES_Helper aes = new AES_Helper();
        String secret = aes.encode("héllo Wisper");
        assertNotEquals("", secret);
        assertNotEquals("héllo Wisper", secret.trim());
        // A second instance decodes the output, so decoding does not depend on the encoding
        // instance; the é checks non-ASCII text.
        assertEquals("héllo Wisper", new AES_Helper().decode(secret));
    }

    @Test
    public void decodeOfTextThatIsNotCipherGivesEmpty() {
        assertEquals("", new AES_Helper().decode("not a cipher text"));
    }
}
