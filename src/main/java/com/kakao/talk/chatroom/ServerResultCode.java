/*
 * Names the server's integer result codes; fromCode turns a received code back into its constant.
 */
package com.kakao.talk.chatroom;

public enum ServerResultCode {
    UNDEFINED(-999999),
    MigrationFailure(-100001),
    InvalidToken(-100002),
    MismatchPassCode(-31),
    ExceedDailyRequestLimitSMS(-32),
    ExceedDailyRequestLimitVoiceCall(-33),
    Success(0),
    SuccessWithDeviceChanged(11),
    SuccessSameUser(100),
    /**
     * 0x320 is 800 in decimal.
     */
    SuccessWithAuthorized(0x320);

    private final int code;

    private ServerResultCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * Linear scan of all constants; an unlisted code such as -1 gives UNDEFINED, never null.
     */
    public static ServerResultCode fromCode(int code) {
        ServerResultCode[] values = ServerResultCode.values();
        int length = values.length;
        int i;
        for(i = 0; i < length; ++i) {
            ServerResultCode value = values[i];
            if(value.code == code) {
                return value;
            }
        }

        return ServerResultCode.UNDEFINED;
    }
}
