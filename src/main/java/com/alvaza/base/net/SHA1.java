/*
 * Computes a hex SHA-1 of a string with the JDK message digest; it keeps no state between calls.
 */
package com.alvaza.base.net;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digest of a text, used for the request signature.
 */
public class SHA1 {

    /** Lower-case hex SHA-1 (40 characters) of the text's UTF-8 bytes. */
    public static String toSHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number, and %040x pads leading zeros, so a
            // digest starting with byte 0x00 still yields 40 characters.
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
