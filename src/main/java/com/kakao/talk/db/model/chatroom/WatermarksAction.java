/*
 * Merge rule that updates the target room's watermarks from the source room's watermarks, passing
 * along the source room's last log id.
 */
package com.kakao.talk.db.model.chatroom;

final class WatermarksAction implements MergeRule {
    // Editor is unused
    final ChatRoomEditor editor;

    WatermarksAction(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom into, ChatRoom from) {
        into.updateWatermarks(from.getWatermarks(), from.getLastLogId());
    }
}
