/*
 * Hashes text with the platform's MD5 MessageDigest.
 */
package com.alvaza.base.http;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text, used to name downloaded files after their URL.
 */
public class MD5 {

    /** Lower-case hex MD5 (32 characters) of the text's UTF-8 bytes. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The 1 makes the number non-negative and %032x pads with leading zeros, so a digest
            // starting with a zero byte still yields 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
