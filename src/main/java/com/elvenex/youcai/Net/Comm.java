/*
 * Hashes a string with MD5 into 32 hex digits; the pay signing and nonce code build on it.
 */
package com.elvenex.youcai.Net;

import java.security.MessageDigest;

/**
 * MD5 for the Digest authorization: 32 lower-case hex digits of the string's UTF-8 bytes.
 */
public class Comm {

    public static String Md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking after the shift drops sign extension: byte 0xAB is -85, (-85 >> 4) & 0xf
                // is 10 giving "a", then -85 & 0xf is 11 giving "b".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
