package com.kakao.talk.chatroom;

/**
 * Each mode carries a one-letter code, which getCode returns.
 */
enum FriendSyncMode {
    All("a"),
    FriendOnly("f"),
    PlusOnly("p");
    
    String code;

    private FriendSyncMode(String code) {
        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }
}
