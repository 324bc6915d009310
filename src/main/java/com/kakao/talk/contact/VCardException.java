/*
 * Checked exception for vCard read, parse and write failures, with an optional cause.
 */
package com.kakao.talk.contact;

public final class VCardException extends Exception {

	public VCardException(final String msg) {
		super(msg);
	}

	public VCardException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}
