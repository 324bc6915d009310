/*
 * Loads an older page of logs for a room on the database queue, started by
 * ChatLogCache.fetchChatLogsAsync with the id to read before. The rows are added to the room's
 * cached set, and listeners are told on chatLogReloadKey, a different key from the one
 * ChatLogLoadTask and addChatLogs use.
 */
package com.kakao.talk.chatroom;

import java.util.List;
import java.util.Set;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.NotificationCenter;

final class ChatLogFetchTask implements Runnable {
    final ChatLogCache owner;
    final long roomId;
    final long maxLogId;

    ChatLogFetchTask(ChatLogCache owner, long roomId, long maxLogId) {
        this.owner = owner;
        this.roomId = roomId;
        this.maxLogId = maxLogId;
    }

    @Override
    public final void run() {
        try {
            List<ChatLog> logs = ChatLogQueries.getChatLogsBefore(this.roomId, this.maxLogId);
            AppLogger.debug("=======> getChatLogs %s", Long.valueOf(this.roomId));
            // The set is looked up when the task runs, so if the room was evicted in the meantime
            // the page is dropped, though the reload notice still goes out. A query failure is
            // logged and no notice is sent.
            Set<ChatLog> cachedLogs = (Set) this.owner.chatLogsByRoom.get(this.roomId);
            if (cachedLogs != null) {
                AppLogger.debug("chatLogs size %s", Integer.valueOf(cachedLogs.size()));
                for (ChatLog log : logs) {
                    cachedLogs.add(log);
                }
            } else {
                AppLogger.warn("chatLogs is null !! %s", Long.valueOf(this.roomId));
            }
            NotificationCenter.getInstance().notifyWithData(ChatLogCache.chatLogReloadKey, Long.valueOf(this.roomId));
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
