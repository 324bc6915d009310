/*
 * Thin wrappers over native encrypt and decrypt routines from the simpleencryption library, which
 * is loaded once when the class initializes; each call passes its buffers with explicit lengths.
 */
package com.kakao.talk.util;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;

public class SimpleEncryption {

	public static final String DEFAULT_KEY = SecureStrings.ENCRYPTION_KEY;

	public static byte[] encrypt(String sourceString, String keyString) {
		AppLogger.d("ndk_test", "length:%d", sourceString.getBytes().length);
		// Both lengths are byte counts from getBytes in the platform default charset, not
		// character counts.
		return encryptKtString(sourceString, sourceString.getBytes().length, keyString, keyString.getBytes().length);
	}

	public static String decrypt(byte[] byteSource, String key) {
		String result = decryptKtString(byteSource, byteSource.length, key, key.getBytes().length);
		AppLogger.d("ndk_test", "length:%d", byteSource.length);
		return result;
	}

	/**
	 * Returns raw bytes rather than a String and uses the SecureStrings key.
	 */
	public static byte[] decryptWithDefaultKey(byte[] byteSource) {
		return decryptKtByte(byteSource, byteSource.length, DEFAULT_KEY, DEFAULT_KEY.length());
	}

	public static native byte[] encryptKtString(String source, int sourceLen, String key, int keyLen);

	public static native String decryptKtString(byte[] source, int sourceLen, String key, int keyLen);

	public static native byte[] decryptKtByte(byte[] source, int sourceLen, String key, int keyLen);

	static {
		System.loadLibrary("simpleencryption");
	}
}
