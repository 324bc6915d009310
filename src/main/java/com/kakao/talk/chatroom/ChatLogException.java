/*
 * Checked exception for chat log failures, carrying an optional message.
 */
package com.kakao.talk.chatroom;

@SuppressWarnings("serial")
public final class ChatLogException
		extends Exception {
	public ChatLogException() {
	}

	public ChatLogException(String paramString) {
		super(paramString);
	}
}
