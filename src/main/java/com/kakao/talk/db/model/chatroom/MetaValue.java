/*
 * Value rule that writes the room's getMeta result into the meta column. The editor pairs it with
 * HandlerAction.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

final class MetaValue implements ValueRule {
    // Editor is unused
    final ChatRoomEditor editor;

    MetaValue(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void putValue(ContentValues values, ChatRoom chatRoom) {
        values.put("meta", chatRoom.getMeta());
    }
}
