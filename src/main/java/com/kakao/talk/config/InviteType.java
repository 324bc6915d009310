/*
 * Invite and leave events keyed by int code. fromValue returns UNDEFINED for any unlisted code,
 * such as 3.
 */
package com.kakao.talk.config;

public enum InviteType {
	UNDEFINED(-999999),
	INVITE(1),
	LEAVE(2);
	
	private final int value;
	
	private InviteType(int value) {
		this.value = value;
	}

	public static InviteType fromValue(int value) {
		for (InviteType e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		return UNDEFINED;
	}
}
