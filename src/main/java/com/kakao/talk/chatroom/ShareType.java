/*
 * Lists the share kinds from None to VersionCheck; getName returns each constant's toString.
 */
package com.kakao.talk.chatroom;

@SuppressWarnings("NullableProblems")
public enum ShareType {
	None, Audio, Image, Video, Text, Contact, Link, GoChatRoom, Friend, Authentication, VersionCheck;
	public final String getName() {
		return toString();
	}
};
