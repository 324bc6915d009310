package com.kakao.talk.activity.friend;

/**
 * Result codes of the find-friend-by-id request.
 */
public enum FindFriendsResult {
    /**
     * Fallback returned by fromCode for any code without a matching constant.
     */
    UNDEFINED(-999999),

    Success(0),
    NoSuchUserFound(-1002);

    private final int code;

    FindFriendsResult(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    /**
     * A linear scan over the constants. Any code without a constant gives UNDEFINED, never null.
     */
    public static FindFriendsResult fromCode(int code) {
        for (FindFriendsResult value : FindFriendsResult.values()) {
            if (value.code == code) {
                return value;
            }
        }
        return UNDEFINED;
    }
}
