/*
 * Value rule that writes the room's last message into the "last_message" column of the content
 * values.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

final class LastMessageValue implements ValueRule {
    final ChatRoomEditor editor;

    LastMessageValue(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void putValue(ContentValues values, ChatRoom value) {
        values.put("last_message", value.getLastMessage());
    }
}
