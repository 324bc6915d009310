/*
 * Merge rule that gives the target room the source room's meta collection. The editor pairs it
 * with MetaValue.
 */
package com.kakao.talk.db.model.chatroom;

final class HandlerAction implements MergeRule {
    // Editor is unused
    final ChatRoomEditor editor;

    HandlerAction(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom into, ChatRoom from) {
        into.setMetaCollection(from.getMetaCollection());
    }
}
