/*
 * Checked IOException that carries only a message, used when contact rows cannot be read.
 */
package com.kakao.talk.contact;

import java.io.IOException;

public final class ContactException extends IOException {

	public ContactException(final String msg) {
		super(msg);
	}
}
