/*
 * Fills a room's cache on the database queue after ChatLogCache.getChatLogs has stored an empty
 * set for it. It loads the boundary logs first, then the deleted ids, then the logs from maxLogId,
 * and finishes with a chatLogUpdateKey notice.
 */
package com.kakao.talk.chatroom;

import java.util.List;
import java.util.Set;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.log.AppLogger;

final class ChatLogLoadTask implements Runnable {
    final ChatLogCache owner;
    final long roomId;
    final long maxLogId;

    ChatLogLoadTask(ChatLogCache owner, long roomId, long maxLogId) {
        this.owner = owner;
        this.roomId = roomId;
        this.maxLogId = maxLogId;
    }

    @Override
    public final void run() {
        try {
            // containsKey decides, not a null check, so a boundary already recorded by
            // addChatLogs, or a null stored by an earlier load, is kept.
            if (!this.owner.oldestChatLogs.containsKey(Long.valueOf(this.roomId))) {
                this.owner.oldestChatLogs.put(Long.valueOf(this.roomId), ChatLogQueries.getFirstChatLog(this.roomId));
            }
            if (!this.owner.latestChatLogs.containsKey(Long.valueOf(this.roomId))) {
                this.owner.latestChatLogs.put(Long.valueOf(this.roomId), ChatLogQueries.getFirstNonFeedChatLog(this.roomId));
            }
            // Called for its side effect of caching the room's deleted ids, so later addChatLogs
            // calls can filter without a query.
            this.owner.getDeletedChatLogIds(this.roomId);
            List<ChatLog> logs = ChatLogQueries.getChatLogsFromId(this.roomId, this.maxLogId);
            AppLogger.debug("getChatLogs %s", Long.valueOf(this.roomId));
            // The set is looked up again rather than held, so an eviction between posting and
            // running drops these rows. Any exception skips the notification.
            Set<ChatLog> cachedLogs = (Set) this.owner.chatLogsByRoom.get(this.roomId);
            if (cachedLogs != null) {
                AppLogger.debug("chatLogs size %s", Integer.valueOf(cachedLogs.size()));
                for (ChatLog log : logs) {
                    cachedLogs.add(log);
                }
            } else {
                AppLogger.warn("chatLogs is null !! %s", Long.valueOf(this.roomId));
            }
            ChatLogCache.notifyChatLogsChanged(this.roomId);
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
