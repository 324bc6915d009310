/*
 * Merge rule that passes the next room's v to setVforMerge on the merged room.
 */
package com.kakao.talk.db.model.chatroom;

final class VMerge implements MergeRule {
    final ChatRoomEditor editor;

    VMerge(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom merged, ChatRoom next) {
        merged.setVforMerge(next.getV());
    }
}
