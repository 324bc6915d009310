/*
 * Value rule that writes the room's v into the "v" column of the content values.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

final class VValue implements ValueRule {
    final ChatRoomEditor editor;

    VValue(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void putValue(ContentValues values, ChatRoom value) {
        values.put("v", value.getV());
    }
}
