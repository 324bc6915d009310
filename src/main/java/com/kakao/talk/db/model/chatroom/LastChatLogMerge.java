/*
 * Merge rule that copies the next room's last chat log onto the merged room.
 */
package com.kakao.talk.db.model.chatroom;

final class LastChatLogMerge implements MergeRule {
    final ChatRoomEditor editor;

    LastChatLogMerge(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom merged, ChatRoom next) {
        merged.setLastChatLog(next.getLastChatLog());
    }
}
