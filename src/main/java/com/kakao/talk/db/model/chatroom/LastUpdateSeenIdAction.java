/*
 * Merge rule that copies the last-update-seen id from the source room to the target room. The
 * editor's setLastUpdateSeenId queues it.
 */
package com.kakao.talk.db.model.chatroom;

final class LastUpdateSeenIdAction implements MergeRule {
    // Editor is unused
    final ChatRoomEditor editor;

    LastUpdateSeenIdAction(ChatRoomEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void merge(ChatRoom into, ChatRoom from) {
        into.setLastUpdateSeenId(from.getLastUpdateSeenId());
    }
}
