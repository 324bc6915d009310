/*
 * Maps a server result code to a restore outcome, with UNDEFINED for any code not listed.
 */
package com.kakao.talk.activity.setting;

public enum RestoreResultCode {
    UNDEFINED(-999999),
    NoSuchUserFound(-1002),
    ExceedDailyRequestLimit(-32);

    private final int code;

    private RestoreResultCode(int code) {
        this.code = code;
    }

    /**
     * Linear search over the constants: -32 gives ExceedDailyRequestLimit, while 0 matches none
     * and gives UNDEFINED.
     */
    public static RestoreResultCode fromCode(int code) {
        RestoreResultCode[] values = values();
        int length = values.length;
        for (int index = 0; index < length; index++) {
            RestoreResultCode result = values[index];
            if (result.code == code) {
                return result;
            }
        }
        return UNDEFINED;
    }
}
