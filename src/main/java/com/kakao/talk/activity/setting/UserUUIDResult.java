/*
 * Maps server status codes for UUID requests to named results.
 */
package com.kakao.talk.activity.setting;

public enum UserUUIDResult {
    UNDEFINED(-999999),

    Success(0),
    CannotChangeUUID(-1001),
    NoSuchUserFound(-1002);

    private final int code;

    UserUUIDResult(int code) {
        this.code = code;
    }

    /**
     * Scans the values in order; a code with no match, such as 5, returns UNDEFINED, not null, so
     * callers can switch on the result without a null check.
     */
    public static UserUUIDResult fromCode(int code) {
        UserUUIDResult[] values = UserUUIDResult.values();
        for (UserUUIDResult value: values) {
            if (value.code == code) return value;
        }

        return UNDEFINED;
    }
}
