package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

public interface MergeStrategy {
    void merge(ChatRoom originalChatRoom, ChatRoom newChatRoom);
    ContentValues toContentValues(ChatRoom chatRoom);
}
