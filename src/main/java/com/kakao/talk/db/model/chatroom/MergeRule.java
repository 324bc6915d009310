/*
 * Copies one field from the next chat room into the merged one.
 */
package com.kakao.talk.db.model.chatroom;

public interface MergeRule {
    void merge(ChatRoom merged, ChatRoom next);
}
