/*
 * Hashes a password string into a lowercase hex MD5 digest.
 */
package com.ralvalix.jkezt.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：UTF-8 字节的 MD5，32 位小写十六进制
 */
public final class PasswordEncoder {

    public static String encode(String password) {
        try {
            // MD5 yields 16 bytes, so the result is always 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking turns a negative byte such as -1 into 255, printed as "ff", and %02x
                // pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Neither exception occurs on a standard JVM, since MD5 and UTF-8 support are required
            // there.
            throw new IllegalStateException(e);
        }
    }
}
