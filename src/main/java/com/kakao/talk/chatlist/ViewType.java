package com.kakao.talk.chatlist;

/**
 * Who a chat row belongs to: the user (Me), another member (Other), or the room itself (Feed:
 * date lines, join/leave texts, the last-read marker).
 */
public enum ViewType {
    Me,
    Other,
    /**
     * Feed rows belong to no member, so they carry no sender picture or name.
     */
    Feed
}
