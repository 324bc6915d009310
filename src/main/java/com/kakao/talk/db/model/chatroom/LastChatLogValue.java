/*
 * Value rule that writes the room's last chat log, converted to JSON by ChatLogFactory, as a
 * string into the "last_chat_log" column.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

import com.kakao.talk.db.model.ChatLogFactory;

final class LastChatLogValue implements ValueRule {
    final ChatRoomEditor editor;

    LastChatLogValue(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void putValue(ContentValues values, ChatRoom value) {
        values.put("last_chat_log", ChatLogFactory.toJson(value.getLastChatLog()).toString());
    }
}
