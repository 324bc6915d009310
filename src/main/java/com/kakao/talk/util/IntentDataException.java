/*
 * Checked exception thrown when a result Intent carries no data Uri.
 */
package com.kakao.talk.util;

public final class IntentDataException extends Exception {

	public IntentDataException() {
	}

}
