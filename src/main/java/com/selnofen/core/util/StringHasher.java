/*
 * Turns text into the lowercase hex form of the SHA-256 digest of its UTF-8 bytes; a runtime
 * without SHA-256 gets a CoreException.
 */
package com.selnofen.core.util;

import com.selnofen.core.errors.CoreException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes text to the hex form of its SHA-256 digest.
 */
public final class StringHasher {

    private StringHasher() {
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x keeps leading zeros, so each byte gives two characters and the result is 64
                // long; byte -1 prints as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new CoreException(e);
        }
    }
}
