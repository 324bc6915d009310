/*
 * Value rule that writes the room's unread count into the "unread_count" column of the content
 * values.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

final class UnreadCountValue implements ValueRule {
    final ChatRoomEditor editor;

    UnreadCountValue(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void putValue(ContentValues values, ChatRoom value) {
        values.put("unread_count", value.getUnreadCount());
    }
}
