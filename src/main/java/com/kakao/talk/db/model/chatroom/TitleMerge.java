/*
 * Merge rule that copies the next room's title onto the merged room.
 */
package com.kakao.talk.db.model.chatroom;

final class TitleMerge implements MergeRule {
    final ChatRoomEditor editor;

    TitleMerge(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom merged, ChatRoom next) {
        merged.setTitle(next.getTitle());
    }
}
