package com.kakao.talk.db.model.chatroom;

/**
 * Merge rule that takes the chat type from the next room.
 */
final class ChatTypeMerge implements MergeRule {
    final ChatRoomEditor editor;

    ChatTypeMerge(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom merged, ChatRoom next) {
        merged.setChatType(next.getChatType());
    }
}
