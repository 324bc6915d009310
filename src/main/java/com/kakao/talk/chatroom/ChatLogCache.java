/*
 * Keeps an in-memory view of chat logs per room, backed by ChatLogQueries: a set of logs for each
 * room, the ids of deleted logs, and the oldest and non-feed boundary logs. getChatLogs hands back
 * a room's set at once and posts a ChatLogLoadTask to the database queue, which fills that same
 * set and announces it on chatLogUpdateKey. addChatLogs merges newly received logs and drops ids
 * found in the deleted set. removeChatLog takes a log out, records its id and posts
 * ChatLogDeleteTask. release and truncateChatLogs empty everything and drop the singleton, so the
 * next getInstance starts fresh.
 */
package com.kakao.talk.chatroom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.BoundedLruCache;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.TaskQueue;

public class ChatLogCache implements Releasable {
    private static volatile ChatLogCache instance;
    public static final String chatLogUpdateKey = SecureStrings.CHAT_LOG_UPDATE_KEY;
    public static final String chatLogReloadKey = SecureStrings.CHAT_LOG_RELOAD_KEY;
    /**
     * Room id to a CopyOnWriteArraySet of its logs. ChatLogLoadTask and ChatLogFetchTask read this
     * field directly and add into the stored set, so a caller already holding that set from
     * getChatLogs sees their rows.
     */
    BoundedLruCache chatLogsByRoom;
    /**
     * Room id to the ids of logs deleted in that room, loaded lazily from the database by
     * getDeletedChatLogIds.
     */
    private BoundedLruCache deletedIds;
    /**
     * Media logs of the room last passed to loadRoomChatLogs; null until that runs.
     */
    private List<ChatLog> lastChatLogs;
    /**
     * Per room, the log with the lowest id seen so far; ChatLogLoadTask seeds it from the database
     * and addChatLogs lowers it.
     */
    Map<Long, ChatLog> oldestChatLogs;
    /**
     * Per room, the lowest-id log whose type is neither Feed nor TimeLine, kept up to date the
     * same way as oldestChatLogs.
     */
    Map<Long, ChatLog> latestChatLogs;

    static {
        instance = null;
    }

    private ChatLogCache() {
        this.chatLogsByRoom = new BoundedLruCache(1);
        this.deletedIds = new BoundedLruCache(1);
        this.lastChatLogs = null;
        this.oldestChatLogs = new HashMap();
        this.latestChatLogs = new HashMap();
    }

    /**
     * Double-checked lazy creation on a volatile field; release sets it to null so the next call
     * builds a new cache.
     */
    public static final ChatLogCache getInstance() {
        if (instance == null) {
            synchronized (ChatLogCache.class) {
                if (instance == null) {
                    instance = new ChatLogCache();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    @Override
    public final void release() {
        // Dropping the singleton first means every getInstance call from now on builds a new cache
        // instead of reusing this emptied one; errors while clearing are swallowed.
        instance = null;
        try {
            if (this.chatLogsByRoom != null) {
                this.chatLogsByRoom.clear();
            }
            if (this.oldestChatLogs != null) {
                this.oldestChatLogs.clear();
            }
            if (this.latestChatLogs != null) {
                this.latestChatLogs.clear();
            }
            if (this.deletedIds != null) {
                this.deletedIds.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the room has no entry, for instance after removeRoomCache or before its
     * load task ran.
     */
    public final ChatLog getOldestChatLog(long chatRoomId) {
        return (ChatLog) this.oldestChatLogs.get(chatRoomId);
    }

    public final ChatLog getLatestChatLog(long chatRoomId) {
        return (ChatLog) this.latestChatLogs.get(chatRoomId);
    }

    /**
     * Returns before any data arrives; the posted task reads logs before fromLogId into the room's
     * cached set and then signals chatLogReloadKey.
     */
    public final void fetchChatLogsAsync(long roomId, long fromLogId) {
        TaskQueue.getInstance().postDb(new ChatLogFetchTask(this, roomId, fromLogId));
    }

    /**
     * On a hit the cached set is returned as is and lastChatLogId is ignored. On a miss the empty
     * set is stored before the load is posted, so the task finds this very set by room id; the
     * caller gets it empty and its contents arrive later.
     */
    public final synchronized Set<ChatLog> getChatLogs(long roomId, long lastChatLogId) {
        Set<ChatLog> chatLogs;
        synchronized (this.chatLogsByRoom) {
            chatLogs = (Set) this.chatLogsByRoom.get(roomId);
            if (chatLogs != null) {
                return chatLogs;
            }
            AppLogger.warn("listChatLogs is null !! %s", Long.valueOf(roomId));
            chatLogs = new CopyOnWriteArraySet();
            this.chatLogsByRoom.put(Long.valueOf(roomId), chatLogs);
        }
        TaskQueue.getInstance().postDb(new ChatLogLoadTask(this, roomId, lastChatLogId));
        return chatLogs;
    }

    /**
     * A miss runs ChatLogQueries.getDeletedChatLogIds on the calling thread and caches a
     * copy-on-write set of the result, which removeChatLog later adds to.
     */
    public final synchronized Set<Long> getDeletedChatLogIds(long roomId) {
        Set<Long> allDeletedChatLogIds;
        synchronized (this.deletedIds) {
            allDeletedChatLogIds = (Set) this.deletedIds.get(roomId);
            if (allDeletedChatLogIds == null) {
                AppLogger.warn("allDeletedChatLogIds is null !! %s", Long.valueOf(roomId));
                allDeletedChatLogIds = new CopyOnWriteArraySet(ChatLogQueries.getDeletedChatLogIds(roomId));
                this.deletedIds.put(Long.valueOf(roomId), allDeletedChatLogIds);
            }
        }
        return allDeletedChatLogIds;
    }

    public final synchronized void evictRoom(long chatRoomId) {
        removeRoomCache(chatRoomId);
    }

    /**
     * Clears all four per-room entries, so the next getChatLogs misses and posts a fresh load, and
     * the next getDeletedChatLogIds queries the database again.
     */
    public final synchronized void removeRoomCache(long chatRoomId) {
        this.chatLogsByRoom.remove(chatRoomId);
        if (this.oldestChatLogs != null) {
            this.oldestChatLogs.remove(Long.valueOf(chatRoomId));
        }
        if (this.latestChatLogs != null) {
            this.latestChatLogs.remove(Long.valueOf(chatRoomId));
        }
        if (this.deletedIds != null) {
            this.deletedIds.remove(chatRoomId);
        }
    }

    /**
     * An empty collection does nothing at all. Logs are merged only when the room already has a
     * cached set; otherwise nothing is stored, yet listeners on chatLogUpdateKey are still
     * notified.
     */
    public final void addChatLogs(long roomId, Collection<ChatLog> chatLogs) {
        if (!chatLogs.isEmpty()) {
            Set<ChatLog> cachedChatLogs = (Set) this.chatLogsByRoom.get(roomId);
            if (cachedChatLogs != null) {
                Set<Long> deletedLogIds;
                // With an empty cached set, the deleted ids are fetched before the loop, querying
                // the database on the calling thread on a miss.
                if (cachedChatLogs.isEmpty()) {
                    getDeletedChatLogIds(roomId);
                }
                for (ChatLog chatLog : chatLogs) {
                    long chatLogId = chatLog.getId();
                    deletedLogIds = getDeletedChatLogIds(roomId);
                    boolean isDeleted = deletedLogIds != null ? deletedLogIds.contains(Long.valueOf(chatLogId)) : false;
                    if (isDeleted) {
                        AppLogger.debug("ChatLog is already deleted. chatLog:%s", Long.valueOf(chatLog.getId()));
                    } else {
                        cachedChatLogs.add(chatLog);
                        // The oldest log is set when none is recorded yet, or when this id is lower.
                        if (this.oldestChatLogs != null && (this.oldestChatLogs.get(Long.valueOf(roomId)) == null || ((ChatLog) this.oldestChatLogs.get(Long.valueOf(roomId))).getId() > chatLog.getId())) {
                            // For example, with 50 recorded, an incoming 42 replaces it and an
                            // incoming 60 does not.
                            this.oldestChatLogs.put(Long.valueOf(roomId), chatLog);
                        }
                        // Likewise the first non-feed log (the "latest" map), skipping Feed and
                        // TimeLine logs.
                        if (!(this.latestChatLogs == null || (this.latestChatLogs.get(Long.valueOf(roomId)) != null && ((ChatLog) this.latestChatLogs.get(Long.valueOf(roomId))).getId() <= chatLog.getId()) || chatLog.getType() == ChatType.Feed || chatLog.getType() == ChatType.TimeLine)) {
                            // For example, a Text log 30 replaces a recorded 35, while a Feed log
                            // 10 is never recorded here.
                            this.latestChatLogs.put(Long.valueOf(roomId), chatLog);
                        }
                    }
                }
            }
            notifyChatLogsChanged(roomId);
        }
    }

    /**
     * Wraps the one log in a list so it goes through the same deleted-id filter, boundary updates
     * and notification as addChatLogs.
     */
    public final void addChatLog(long roomId, ChatLog chatLog) {
        Collection<ChatLog> chatLogs = new ArrayList();
        chatLogs.add(chatLog);
        addChatLogs(roomId, chatLogs);
    }

    /**
     * The log leaves the cache (when its room is cached, which is one room at a time), the row is
     * blanked on the database queue, and its id joins the deleted set so addChatLogs drops it
     * later.
     */
    public final void removeChatLog(ChatLog chatLog) {
        long roomId = chatLog.getChatRoomId();
        Set<ChatLog> chatLogs = (Set) this.chatLogsByRoom.get(roomId);
        if (chatLogs != null) {
            chatLogs.remove(chatLog);
        }
        // The boundary entries are removed, not recomputed, so the getters return null for the
        // room until addChatLogs or the next ChatLogLoadTask sets them again.
        if (this.oldestChatLogs != null) {
            ChatLog oldestLog = (ChatLog) this.oldestChatLogs.get(roomId);
            if (oldestLog != null && oldestLog.equals(chatLog)) {
                this.oldestChatLogs.remove(Long.valueOf(roomId));
            }
        }
        if (this.latestChatLogs != null) {
            ChatLog latestLog = (ChatLog) this.latestChatLogs.get(roomId);
            if (latestLog != null && latestLog.equals(chatLog)) {
                this.latestChatLogs.remove(Long.valueOf(roomId));
            }
        }
        TaskQueue.getInstance().postDb(new ChatLogDeleteTask(this, chatLog));
        long logToDelete = chatLog.getId();
        // Recording the id keeps this log out if it arrives again through addChatLogs. This may
        // query the database on the calling thread when the room's deleted ids are not cached.
        Set<Long> deletedLogIds = getDeletedChatLogIds(roomId);
        deletedLogIds.add(Long.valueOf(logToDelete));
        AppLogger.debug("remove chatLog. logId:%s, message:%s", Long.valueOf(chatLog.getId()), chatLog.getMessage());
    }

    /**
     * Static so the database tasks can notify without going through an instance; listeners receive
     * the room id as the data.
     */
    static void notifyChatLogsChanged(long roomId) {
        NotificationCenter.getInstance().notifyWithData(chatLogUpdateKey, Long.valueOf(roomId));
    }

    /**
     * The DELETE runs on the calling thread, not on the database queue; release then empties the
     * caches and drops the singleton.
     */
    public final void truncateChatLogs() {
        AppLogger.warn("truncate %s", "chat_logs");
        ChatLog.getDAO().getDatabase().execSQL(String.format("DELETE FROM %s", new Object[]{"chat_logs"}));
        release();
    }

    /**
     * Clearing before replacing also empties any list handed out earlier by getLastChatLogs or
     * getMediaChatLogs, since they return this same object. The query runs on the calling thread.
     */
    public final void loadRoomChatLogs(long roomId) {
        if (this.lastChatLogs != null) {
            this.lastChatLogs.clear();
        }
        this.lastChatLogs = ChatLogQueries.getMediaChatLogs(roomId);
    }

    public final List<ChatLog> getLastChatLogs() {
        return this.lastChatLogs;
    }

    /**
     * The media logs of the room last loaded by loadRoomChatLogs.
     */
    public final List<ChatLog> getMediaChatLogs() {
        return this.lastChatLogs;
    }
}
