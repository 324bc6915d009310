/*
 * Maps background kinds to stored integer codes; fromValue turns an unmatched code, such as 7,
 * back into Default.
 */
package com.kakao.talk.chatroom;

public enum BackgroundType {

	Default(0), Color(1), Image(2);

	private final int value;

	private BackgroundType(int v) {
		this.value = v;
	}

	public final int getValue() {
		return value;
	}

	public static BackgroundType fromValue(int v) {
		for (BackgroundType b : BackgroundType.values()) {
			if (b.getValue() == v) {
				return b;
			}
		}
		return BackgroundType.Default;
	}
}
