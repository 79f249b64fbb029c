/*
 * Returns the MD5 digest of a string's default-charset bytes as lowercase hex, or null if hashing
 * fails.
 */
package me.garsavio.crypto;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {
    public static String md5(String input) {
        return digest(input, "MD5");
    }

    private static String digest(String input, String algorithm) {
        String ret = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance( algorithm );
            messageDigest.update(input.getBytes());
            BigInteger bi = new BigInteger(1, messageDigest.digest());
            // BigInteger drops leading zero digits, so a digest starting with byte 0x0a yields 31
            // hex characters instead of 32.
            ret = bi.toString(16);
        } catch (Exception e) {
           e.printStackTrace();
        }
        return ret;
    }
}
