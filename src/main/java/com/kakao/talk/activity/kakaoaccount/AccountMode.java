package com.kakao.talk.activity.kakaoaccount;

/**
 * How an account screen was opened; put on the intent under EXTRA_ACCOUNT_MODE.
 */
public enum AccountMode {
	/**
	 * The only mode: getValue gives 1, while its ordinal is 0.
	 */
	KAKAO_AUTH(1);

	private final int value;

	AccountMode(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
