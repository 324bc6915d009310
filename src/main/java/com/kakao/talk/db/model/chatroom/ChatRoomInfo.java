/*
 * Read-only view of four chat_rooms columns exposed through ChatLogRef, for callers that need only
 * these ids and the type rather than a full ChatRoom.
 */
package com.kakao.talk.db.model.chatroom;

import com.kakao.talk.db.model.ChatLogRef;

final class ChatRoomInfo implements ChatLogRef {
    final long id;
    final long lastReadLogId;
    final long lastUpdateSeenId;
    final String type;

    ChatRoomInfo(long lastUpdateSeenId, long lastReadLogId, long id, String type) {
        this.lastUpdateSeenId = lastUpdateSeenId;
        this.lastReadLogId = lastReadLogId;
        this.id = id;
        this.type = type;
    }

    @Override
    public final long getLogId() {
        // The log id reported to ChatLogRef callers is the last-update-seen id.
        return this.lastUpdateSeenId;
    }

    @Override
    public final long getLastReadLogId() {
        return this.lastReadLogId;
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final boolean isReady() {
        // True only for the PlusChat label. An unknown or null type makes fromLabel return null,
        // so the result is false.
        return ChatType.fromLabel(this.type) == ChatType.PlusChat;
    }
}
