/*
 * Maps two extra numeric codes, 100 and -100, to friend types so FriendType.fromValue can resolve
 * them when no FriendType value matches.
 */
package com.kakao.talk.config;

enum FriendFlag {
	FriendTrue(100, FriendType.FriendNotInConact),
	FriendFalse(-100, FriendType.Unknown);
	
	private int value;
	private FriendType friendType;
	private FriendFlag(int value, FriendType friendType) {
		this.value = value;
		this.friendType = friendType;
	}
	
	public final int getValue() {
		return value;
	}
	
	public final FriendType getFriendType() {
		return friendType;
	}
}
