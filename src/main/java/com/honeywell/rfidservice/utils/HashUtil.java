/*
 * Computes a SHA-1 digest with the JDK MessageDigest, turning the checked missing-algorithm
 * exception into an unchecked IllegalStateException.
 */
package com.honeywell.rfidservice.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests.
 */
public class HashUtil {
    /**
     * The 20-byte SHA-1 digest of data.
     */
    public static byte[] getSha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
