/*
 * Merge rule that copies the next room's last-updated time onto the merged room.
 */
package com.kakao.talk.db.model.chatroom;

final class LastUpdatedAtMerge implements MergeRule {
    final ChatRoomEditor editor;

    LastUpdatedAtMerge(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom merged, ChatRoom next) {
        merged.setLastUpdatedAt(next.getLastUpdatedAt());
    }
}
