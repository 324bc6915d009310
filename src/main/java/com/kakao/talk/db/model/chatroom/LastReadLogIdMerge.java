package com.kakao.talk.db.model.chatroom;

/**
 * Merge rule that takes the last read log id from the next room.
 */
final class LastReadLogIdMerge implements MergeRule {
    final ChatRoomEditor editor;

    LastReadLogIdMerge(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom merged, ChatRoom next) {
        merged.setLastReadLogId(next.getLastReadLogId());
    }
}
