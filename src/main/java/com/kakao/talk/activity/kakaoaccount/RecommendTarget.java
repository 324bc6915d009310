/*
 * Target of an account recommendation, each with a fixed integer code that is carried in intent
 * extras.
 */
package com.kakao.talk.activity.kakaoaccount;

public enum RecommendTarget {
	UNKNOWN(99),
	DIGITAL_SHOP(0),
	KAKAO_AUTH(1);

	private final int code;
	
	private RecommendTarget(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	/**
	 * Linear scan over the constants. For example, fromCode(1) gives KAKAO_AUTH and fromCode(7)
	 * gives UNKNOWN.
	 */
	public static RecommendTarget fromCode(int code) {
		RecommendTarget[] stateList = values();

        for (RecommendTarget state : stateList) {
            if (state.code == code) {
                return state;
            }
        }

		return UNKNOWN;
	}
}
