/*
 * Hex-encodes a message digest of a string's bytes, taking the algorithm and the prefix for salted
 * hashing from SecureStrings.
 */
package com.kakao.talk.util;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Hasher {
    private Hasher() {
    }

    private static String hashWith(String string, String algorithm) {
        // Null input yields null without creating a digest.
        if (string == null) {
            return null;
        }
        try {
            // getBytes uses the platform default charset, so the digest depends on that charset
            // for non-ASCII text.
            byte[] bytes = string.getBytes();
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.reset();
            md.update(bytes);
            return StringUtils.toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            AppLogger.error(e);
            // A missing algorithm is logged and rethrown unchecked, so callers get a
            // RuntimeException, never null.
            throw new RuntimeException(e);
        }
    }

    public static final String hash(String string) {
        return hashWith(string, SecureStrings.hashAlgorithm);
    }

    public static String hashWithPrefix(String string) {
        // Input that StringUtils.isEmpty accepts is returned unchanged; otherwise the salt is
        // prepended before digesting.
        return StringUtils.isEmpty(string) ? string : hashWith(SecureStrings.hashSalt + string, SecureStrings.hashAlgorithm);
    }
}
