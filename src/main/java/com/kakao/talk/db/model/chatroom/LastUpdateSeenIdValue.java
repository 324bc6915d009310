/*
 * Value rule that writes the room's last-update-seen id into the "last_update_seen_id" column. No
 * merge rule for it is shown.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;

final class LastUpdateSeenIdValue implements ValueRule {
    final ChatRoomEditor editor;

    LastUpdateSeenIdValue(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void putValue(ContentValues values, ChatRoom value) {
        values.put("last_update_seen_id", value.getLastUpdateSeenId());
    }
}
