/*
 * Hashes a string's UTF-8 bytes with MD5 and returns them as hex.
 */
package com.dormelio.alsrobot.utils;

import java.security.MessageDigest;

public class MD5Tools {
    // 32 位小写 MD5
    public static String getMD5(String str) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps leading zeros, so each byte gives two characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
