package com.kakao.talk.constants;

/**
 * An option the user chose, stored in the preferences as its value.
 */
public enum StoredOption {
	/**
	 * The stored number is getValue, so Off must stay 0 and On 1.
	 */
	Off(0),
	On(1);

	private final int value;

	private StoredOption(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
