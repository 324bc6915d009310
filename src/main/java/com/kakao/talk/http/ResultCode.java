/*
 * Maps server result codes to named constants, each holding a distinct integer; fromCode converts
 * an integer back to its constant.
 */
package com.kakao.talk.http;

public enum ResultCode {
    UNDEFINED(-999999),
    NeedToUpdate(-999),
    NeedToInvalidateAuth(-998),
    Banned(-997),
    UnderMaintenance(-9797),
    TooManyRequestAtATime(-30),
    UnknownError(-500),
    ServerError(-501),
    InvalidInput(-600),
    Success(0),
    CanNotGetCarriageServer(404),
    ChatNotFound(-401),
    BlockedDirectChatFriend(-402),
    RequestWhenNotLogin(-201),
    InvalidProtocol(-202),
    InvalidParameter(-203),
    InternalServerErrorA(-300),
    InternalServerErrorB(-301),
    DigitalItemMaintenance(-800);

    private final int code;

    private ResultCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    /**
     * A linear search over all constants: an unknown code such as 1 returns UNDEFINED, while -600
     * returns InvalidInput.
     */
    public static ResultCode fromCode(int code) {
        for (ResultCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNDEFINED;
    }
}
