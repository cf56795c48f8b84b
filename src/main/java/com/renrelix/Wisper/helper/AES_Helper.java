/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, and carries the
 * ciphertext as Base64 text. The constructor builds the key and IV once. Each encode or decode
 * call then builds a fresh Cipher into the shared field. The key comes from a fixed string, so
 * text encoded by one instance decodes with any other.
 */
package com.renrelix.Wisper.helper;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES_Helper {



    private Cipher cipher;
    private SecretKeySpec skeySpec;
    private IvParameterSpec ivParameterSpec;
    /**
     * If key setup throws, the trace is printed and the fields stay null. Later encode and decode
     * calls then fail inside their try blocks and return an empty string.
     */
    public AES_Helper(){
        try {
            this.skeySpec = getKey();
            // CBC needs the IV to be exactly one 16-byte AES block.
            byte[] iv = new byte[16]; // Initialization vector.
            Arrays.fill(iv, (byte) 0x00); // Just zeroing out.
            this.ivParameterSpec = new IvParameterSpec(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A real result is never empty, because padding turns even an empty input into one full block.
     * An empty return therefore always means a caught failure, such as a null input.
     * Base64.DEFAULT wraps long output and ends it with a newline.
     */
    public String encode(String stringToEncode )throws NullPointerException{
        String retStr = "";
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);


            byte[] clearText = stringToEncode.getBytes("UTF8");
            // Cipher is not thread safe
            retStr = Base64.encodeToString(cipher.doFinal(clearText), Base64.DEFAULT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retStr = "";
        }
        return retStr;
    }
    /**
     * Any failure, such as malformed Base64 or bad padding, is swallowed without printing anything
     * and returns an empty string.
     */
    public String decode(String text) throws NullPointerException {
        String retStr = "";
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec,ivParameterSpec);


        byte [] encrypedPwdBytes = Base64.decode(text, Base64.DEFAULT);
        // cipher is not thread safe
        byte [] decrypedValueBytes = (cipher.doFinal(encrypedPwdBytes));

            retStr = new String(decrypedValueBytes);
        }
        catch (Exception e)
        {

        }
        return retStr;
    }
    /**
     * Fits the passphrase's UTF-8 bytes into 32 bytes, giving an AES-256 key. For example, a
     * 10-byte passphrase fills bytes 0 to 9 and leaves 22 zeros, while a 40-byte one keeps only
     * its first 32.
     */
    private SecretKeySpec getKey() throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[32];
        Arrays.fill(keyBytes, (byte) 0x0);

        byte[] passwordBytes = "YOUR_AES_KEY".getBytes("UTF-8");
        int length = passwordBytes.length < keyBytes.length ? passwordBytes.length
                : keyBytes.length;

        System.arraycopy(passwordBytes, 0, keyBytes, 0, length);

        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        return key;
    }
}
