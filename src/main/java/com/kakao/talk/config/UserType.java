/*
 * User kinds keyed by int code. fromValue maps any unknown code, such as 5, to USER_TYPE_USER.
 */
package com.kakao.talk.config;

public enum UserType {
	USER_TYPE_PLUS_FRIEND_NOT_ADDIBLE(2),
	USER_TYPE_PLUS_FRIEND(1),
	USER_TYPE_USER(0);
	
	private final int value;
	
	private UserType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
	
	public static UserType fromValue(int value) {
		for (UserType e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		return USER_TYPE_USER;
	}
}
