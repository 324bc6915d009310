/*
 * Value rule that writes the room's title into the "title" column of the content values.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

final class TitleValue implements ValueRule {
    final ChatRoomEditor editor;

    TitleValue(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void putValue(ContentValues values, ChatRoom value) {
        values.put("title", value.getTitle());
    }
}
