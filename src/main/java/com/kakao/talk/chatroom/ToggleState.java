package com.kakao.talk.chatroom;

/**
 * Availability of a push channel as the server reports it and as it is stored in preferences.
 */
public enum ToggleState {
	/**
	 * These numbers are stored in preferences; renumbering changes how stored values read.
	 */
	Disabled(0),
	Enabled(1),
	ExpiredToken(2);

	private final int value;

	private ToggleState(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	/**
	 * Unknown values give Disabled.
	 */
	public static ToggleState fromValue(int value) {
		for (ToggleState state : values()) {
			if (state.value == value) {
				return state;
			}
		}
		return Disabled;
	}
}
