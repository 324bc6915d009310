/*
 * Merge rule that copies the next room's last message onto the merged room.
 */
package com.kakao.talk.db.model.chatroom;

final class LastMessageMerge implements MergeRule {
    final ChatRoomEditor editor;

    LastMessageMerge(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom merged, ChatRoom next) {
        merged.setLastMessage(next.getLastMessage());
    }
}
