package com.kakao.talk.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.Charset;

/**
 * Stands in for the native "simpleencryption" library behind SimpleEncryption's three native
 * methods, which the JVM cannot load: the first sourceLen bytes of the source are combined byte by
 * byte with the first keyLen bytes of the key, repeated (the same step encrypts and decrypts).
 * A stand-in (stubs/native) for the native library; registered for every Robolectric run in
 * src/test/resources/robolectric.properties.
 */
@Implements(SimpleEncryption.class)
public class ShadowSimpleEncryption {

    private static byte[] apply(byte[] source, int sourceLen, String key, int keyLen) {
        byte[] keyBytes = key.getBytes(Charset.defaultCharset());
        int length = Math.min(sourceLen, source.length);
        int usedKey = Math.min(keyLen, keyBytes.length);
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = usedKey == 0 ? source[i] : (byte) (source[i] ^ keyBytes[i % usedKey]);
        }
        return result;
    }

    @Implementation
    protected static byte[] encryptKtString(String source, int sourceLen, String key, int keyLen) {
        return apply(source.getBytes(Charset.defaultCharset()), sourceLen, key, keyLen);
    }

    @Implementation
    protected static String decryptKtString(byte[] source, int sourceLen, String key, int keyLen) {
        return new String(apply(source, sourceLen, key, keyLen), Charset.defaultCharset());
    }

    @Implementation
    protected static byte[] decryptKtByte(byte[] source, int sourceLen, String key, int keyLen) {
        return apply(source, sourceLen, key, keyLen);
    }
}
