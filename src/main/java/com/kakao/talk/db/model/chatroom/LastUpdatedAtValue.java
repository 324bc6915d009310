/*
 * Value rule that writes the room's last-updated time into the "last_updated_at" column of the
 * content values.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

final class LastUpdatedAtValue implements ValueRule {
    final ChatRoomEditor editor;

    LastUpdatedAtValue(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void putValue(ContentValues values, ChatRoom value) {
        values.put("last_updated_at", value.getLastUpdatedAt());
    }
}
