/*
 * Maps the integer result of a phone-number check to a validity state.
 */
package com.kakao.talk.activity.registration;

public enum PhoneNumberValidity {
    UNKNOWN(99),
    VALID_PHONE_NUMBER(0),
    INVALID_PHONE_NUMBER(1);

    private final int code;

    private PhoneNumberValidity(int code) {
        this.code = code;
    }

    /**
     * Scans all constants in order. 0 gives VALID_PHONE_NUMBER, 1 gives INVALID_PHONE_NUMBER, and
     * an unmatched code such as 42 falls back to UNKNOWN, just like 99.
     */
    public static PhoneNumberValidity fromCode(int code) {
        PhoneNumberValidity[] values = values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            PhoneNumberValidity value = values[i];
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
