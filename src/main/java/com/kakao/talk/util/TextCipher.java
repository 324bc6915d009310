/*
 * Decrypts strings with an AesCipher built from the given salt and default settings.
 */
package com.kakao.talk.util;

public final class TextCipher {
	private AesCipher cipher;

	public TextCipher(byte[] salt) {
		this.cipher = new AesCipher(salt);
	}

	public final String decrypt(String property) {
		return this.cipher.decrypt(property);
	}
}
