/*
 * Wraps the database-level editor of the same name around a room taken from ChatRoomManager, and
 * each setter forwards one value to it. commit asks the inner editor whether anything changed,
 * then queues a room save on a private ChatLogLoader with a strategy built from that editor. The
 * save runs on the database queue with no completion callback.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatMeta;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.MergeRules;
import com.kakao.talk.db.model.chatroom.MergeStrategy;
import com.kakao.talk.db.model.chatroom.NoticeMeta;
import com.kakao.talk.config.ChatType;

/**
 * Batches edits to one cached room through the db ChatRoomEditor and writes them on commit; every setter
 * is a no-op when the room id is not cached.
 */
public final class ChatRoomEditor {
    private final ChatLogLoader chatLogLoader = new ChatLogLoader();
    private final ChatRoom chatRoom;
    private final com.kakao.talk.db.model.chatroom.ChatRoomEditor editor;

    /**
     * The inner editor is built even when getRoom returns null; the setters test chatRoom instead.
     */
    public ChatRoomEditor(long chatRoomId) {
        this.chatRoom = ChatRoomManager.getInstance().getRoom(chatRoomId);
        this.editor = new com.kakao.talk.db.model.chatroom.ChatRoomEditor(this.chatRoom);
    }

    /**
     * Forwards its argument as the last-read log id.
     */
    public final void setUserId(long userId) {
        if (this.chatRoom != null) {
            this.editor.setLastReadLogId(userId);
        }
    }

    /**
     * Returns what updateWatermarks reports, or false when the room is not cached.
     */
    public final boolean hasLogBetween(long watermark, long lastLogId) {
        return this.chatRoom != null ? this.editor.updateWatermarks(watermark, lastLogId) : false;
    }

    /**
     * Forwards its argument as the last update seen id.
     */
    public final void setRoomId(long roomId) {
        if (this.chatRoom != null) {
            this.editor.setLastUpdateSeenId(roomId);
        }
    }

    /**
     * Forwards the count through setCount.
     */
    public final void setNotification(int count) {
        if (this.chatRoom != null) {
            this.editor.setCount(count);
        }
    }

    /**
     * Forwards the value through setNotificationType.
     */
    public final void setType(int type) {
        if (this.chatRoom != null) {
            this.editor.setNotificationType(type);
        }
    }

    /**
     * Hands the meta to the inner editor through addListener.
     */
    public final void applyFilter(ChatMeta filter) {
        if (this.chatRoom != null) {
            this.editor.addListener(filter);
        }
    }

    /** The notice meta with its view flags (never show again, icon mode) replaces the room's one. */
    public final void setNoticeMeta(NoticeMeta noticeMeta) {
        applyFilter(noticeMeta);
    }

    /**
     * The title is stored through setPrivateMeta.
     */
    public final void setTitle(String title) {
        if (this.chatRoom != null) {
            this.editor.setPrivateMeta(title);
        }
    }

    /**
     * A Feed log never becomes the room's last message, and the sender reaches setDisplayName only
     * together with a non-Feed log.
     */
    public final void setLastMessage(ChatLog message, String sender) {
        if (message.getType() != ChatType.Feed && this.chatRoom != null) {
            this.editor.setChatInfo(message);
            if (this.chatRoom != null) {
                this.editor.setDisplayName(sender);
            }
        }
    }

    /**
     * The name is passed to setVersionForMerge.
     */
    public final void setName(String name) {
        if (this.chatRoom != null) {
            this.editor.setVersionForMerge(name);
        }
    }

    /**
     * Nothing is written unless the room is cached and the inner commit returns true. The write
     * then happens on the database queue after this method returns.
     */
    public final void commit() {
        if (this.chatRoom != null && this.editor.commit()) {
            MergeStrategy mergeStrategy = MergeRules.withContext(this.editor);
            this.chatLogLoader.saveChat(this.chatRoom, mergeStrategy);
            this.chatLogLoader.runTasks(null);
        }
    }
}
