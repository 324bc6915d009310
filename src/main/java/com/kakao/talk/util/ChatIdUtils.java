package com.kakao.talk.util;

/**
 * Chat room ids: a room the server knows has a positive id; zero and negative ids stand for no room
 * yet (a friend without a room).
 */
public final class ChatIdUtils {

    private ChatIdUtils() {
    }

    /**
     * Zero and negative ids both return false. For example, isValid(0) and isValid(-5) are false.
     */
    public static boolean isValid(long chatId) {
        return chatId > 0;
    }
}
