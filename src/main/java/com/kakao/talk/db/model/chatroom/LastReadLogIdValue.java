/*
 * Value rule that writes the room's last read log id into the last_read_log_id column, boxed as a
 * Long for ContentValues.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

final class LastReadLogIdValue implements ValueRule {
    // Editor is unused
    final ChatRoomEditor editor;

    LastReadLogIdValue(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void putValue(ContentValues values, ChatRoom chatRoom) {
        values.put("last_read_log_id", Long.valueOf(chatRoom.getLastReadLogId()));
    }
}
