/*
 * Merge rule that copies the next room's unread count onto the merged room.
 */
package com.kakao.talk.db.model.chatroom;

final class UnreadCountMerge implements MergeRule {
    final ChatRoomEditor editor;

    UnreadCountMerge(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom merged, ChatRoom next) {
        merged.setUnreadCount(next.getUnreadCount());
    }
}
