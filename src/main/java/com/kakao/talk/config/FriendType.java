/*
 * Friend relationship kinds keyed by int codes. fromValue checks its own codes first, then
 * FriendFlag's, and returns UNDEFINED otherwise.
 */
package com.kakao.talk.config;

public enum FriendType {
	UNDEFINED(-999999),

	FriendMutual(3),

	FriendInContact(2),

	FriendNotInConact(1),

	OnlyInContact(0),

	OnlyInOther(-1),

	Recommanded(-2),

	Deleted(-3),

	Unknown(-4),

	Deactivated(9),

	Me(-10);

	private final int value;

	private FriendType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public static FriendType fromValue(int value) {
		for (FriendType e : values()) {
			if (e.value == value) {
				return e;
			}
		}

		// Only reached when no own code matched: 100 gives FriendNotInConact and -100 gives
		// Unknown.
		for (FriendFlag e : FriendFlag.values()) {
			if (e.getValue() == value) {
				return e.getFriendType();
			}
		}

		return UNDEFINED;
	}
}
