package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

final class DelegatingMergeStrategy implements MergeStrategy {
    private ChatRoomEditor mapper;

    public DelegatingMergeStrategy(ChatRoomEditor mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void merge(ChatRoom originalChatRoom, ChatRoom newChatRoom) {
        mapper.applyTo(originalChatRoom, newChatRoom);
    }

    @Override
    public final ContentValues toContentValues(ChatRoom chatRoom) {
        ContentValues contentValues = new ContentValues();
        return mapper.buildValues(contentValues, chatRoom);
    }
}
