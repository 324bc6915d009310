/*
 * Checked exception that carries only a detail message.
 */
package com.kakao.talk.util;

public final class InputException extends Exception {
	public InputException(String detailMessage) {
		super(detailMessage);
	}
}
