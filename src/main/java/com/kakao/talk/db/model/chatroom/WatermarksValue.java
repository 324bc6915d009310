/*
 * Value rule that stores the string from getActiveMemberIdsString in the watermarks column. The
 * editor's updateWatermarks queues it.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

final class WatermarksValue implements ValueRule {
    // Editor is unused
    final ChatRoomEditor editor;

    WatermarksValue(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void putValue(ContentValues values, ChatRoom chatRoom) {
        values.put("watermarks", chatRoom.getWatermarks().getActiveMemberIdsString());
    }
}
