/*
 * A checked exception that carries an optional detail message.
 */
package com.kakao.talk.chatroom;

@SuppressWarnings("unused")
public final class ShareException extends Exception {
	public ShareException() {
        super();
    }

	public ShareException(String msg) {
        super(msg);
    }
}
