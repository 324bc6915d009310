/*
 * Numbered steps of the verification flows: codes 1 to 3 are the email steps, 4 to 6 the password
 * steps, and 0 means none.
 */
package com.kakao.talk.activity.kakaoaccount;

/**
 * 카카오 계정 검증 상태 정보를 저장하기 위한 열거형
 */
public enum AccountVerificationState {
	/**
	 * 값 없음
	 */
	Unknown			(0),

	VerifyingEmailStep1			(1),
	VerifyingEmailStep2			(2),
	VerifyingEmailStep3			(3),

	VerifyingPasswordStep1			(4),
	VerifyingPasswordStep2			(5),
	VerifyingPasswordStep3			(6);

	private final int code;

	AccountVerificationState(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	/**
	 * Linear search over values(); a code with no match, such as 7, returns Unknown rather than
	 * null.
	 */
	public static AccountVerificationState fromCode(int code) {
		for (AccountVerificationState accountVerificationState : values()) {
			if (accountVerificationState.code == code) {
				return accountVerificationState;
			}
		}

		return Unknown;
	}

}
