/*
 * Reads and writes chat_logs rows one room at a time, turning each row into a ChatLog through
 * ChatLog.fromCursor. Most readers skip rows whose deleted_at is not 0. Several query newest first
 * and then walk the cursor from its end, so they return logs oldest first; getChatLogsAfter
 * queries in ascending order instead. Both insert methods run inside a transaction and use
 * ChatLog.cache to skip logs already handled, then refresh ChatMessageTracker and post through
 * NotificationCenter. Every cursor is closed in a finally block.
 */
package com.kakao.talk.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.kakao.talk.chatroom.ChatMessageTracker;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.BaseEntity;
import com.kakao.talk.db.Database;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

public final class ChatLogQueries {

    public static List getRecentChatLogs(long chatRoomId, long limit) {
        Database dao = BaseEntity.getDAO();
        String selectString = null;
        // A room id of 0 or less drops the filter entirely, so the query then covers every room,
        // deleted rows included.
        if (chatRoomId > 0) {
            selectString = String.format("%s = %d AND %s = %d", "chat_id", chatRoomId,
                    "deleted_at", 0);
        }

        // Sorting newest first with a limit takes only the latest rows, and the loop below
        // reverses them. Example: limit 3 over ids 1 to 10 fetches 10, 9, 8 and returns 8, 9, 10.
        Cursor cursor = dao.getWrapper().query("chat_logs", null, selectString, null,
                "id DESC", String.valueOf(limit));

        List logs;
        if (cursor == null) {
            logs = new ArrayList(0);
        } else {
            int size = cursor.getCount();
            logs = new ArrayList(size);
            try {
                for (int i = 0; i < size; ++i) {
                    cursor.moveToPosition(size - i - 1);
                    logs.add(ChatLog.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return logs;
    }

    public static long getLatestChatLogId(long chatRoomId) {
        Database dao = BaseEntity.getDAO();
        String[] columns = new String[] { "MAX(id)" };
        // Deleted logs are excluded, so the result is the id of the newest visible log; 0 means no
        // value was read.
        String selection = String.format("%s = %d AND %s = %d", "chat_id", chatRoomId, "deleted_at", 0);
        Cursor cursor = dao.getWrapper().query("chat_logs", columns, selection, null, null, null);
        long latestChatId = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    latestChatId = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }

        return latestChatId;
    }

    /**
     * Joins every visible log with id at or above start (no limit) and up to 30 visible logs below
     * start from getChatLogsBefore. The newer part comes first in the list, and each part is in
     * ascending id order.
     */
    public static List getChatLogsFromId(long chatRoomId, long start) {
        List startLogs = null;
        // With a start of 0 or less this query is skipped, and the result is only the newest 30
        // logs, because getChatLogsBefore treats such a start as having no upper bound.
        if (start > 0) {
            Database dao = BaseEntity.getDAO();
            String selection = "chat_id = ? AND id >= ? AND deleted_at = 0";
            String[] selectionArgs = new String[] { String.valueOf(chatRoomId), String.valueOf(start) };

            Cursor cursor = dao.getWrapper().query("chat_logs", null, selection, selectionArgs,
                    "id DESC", null);

            if (cursor == null) {
                return new ArrayList(0);
            } else {
                int size = cursor.getCount();
                startLogs = new ArrayList(size);
                try {
                    for (int i = 0; i < size; ++i) {
                        cursor.moveToPosition(size - i - 1);
                        startLogs.add(ChatLog.fromCursor(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }

        }
        List endLogs = getChatLogsBefore(chatRoomId, start);

        if (startLogs == null) {
            startLogs = new ArrayList<ChatLog>(endLogs.size());
        }

        startLogs.addAll(endLogs);

        return startLogs;
    }

    /**
     * @param start exclusive지만 MAX를 사용
     */
    public static List getChatLogsBefore(long chatRoomId, long start) {
        final Database dao = BaseEntity.getDAO();
        final String selection = "chat_id = ? AND id < ? AND deleted_at = 0";
        final String limitString = String.valueOf(30);
        // Long.MAX_VALUE makes "id < ?" match every row, so the call returns the newest 30 logs.
        // Example: start 500 returns up to 30 visible logs below 500, fetched from 499 downward
        // and returned in ascending order.
        if (start <= 0) {
            start = Long.MAX_VALUE;
        }
        AppLogger.debug("start %s, limit %s", start, 30);

        final String[] selectionArgs = new String[]{String.valueOf(chatRoomId), String.valueOf(start)};

        final Cursor cursor = dao.getWrapper().query("chat_logs", null,
                selection, selectionArgs, "id DESC", limitString);

        final List logs;
        if (cursor == null) {
            logs = new ArrayList(0);
        } else {
            int size = cursor.getCount();
            logs = new ArrayList<ChatLog>(size);
            try {
                for (int i = 0; i < size; ++i) {
                    cursor.moveToPosition(size - i - 1);
                    logs.add(ChatLog.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return logs;
    }

    public static List getMediaChatLogs(long chatRoomId) {
        Database dao = BaseEntity.getDAO();
        // Only Photo and Video rows are returned, with no limit, oldest first after the reversal
        // below.
        String selection = "chat_id = ? AND type IN (?, ?) AND deleted_at = 0";
        String[] selectionArgs = new String[] { String.valueOf(chatRoomId),
                String.valueOf(ChatType.Photo.getValue()), String.valueOf(ChatType.Video.getValue()) };
        Cursor cursor = dao.getWrapper().query("chat_logs", null, selection, selectionArgs,
                "id DESC", null);

        List logs;
        if (cursor == null) {
            logs = new ArrayList<ChatLog>(0);
        } else {
            int size = cursor.getCount();
            logs = new ArrayList<ChatLog>(size);
            try {
                for (int i = 0; i < size; ++i) {
                    cursor.moveToPosition(size - i - 1);
                    logs.add(ChatLog.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return logs;
    }

    public static List getChatLogsAfter(long chatRoomId, long end) {
        Database dao = BaseEntity.getDAO();

        // Returns ids strictly above end, in ascending order and capped at 500. A larger gap needs
        // another call that starts from the last id returned.
        String selection = "chat_id = ? AND id > ? AND deleted_at = 0";
        String[] selectionArgs = new String[] { String.valueOf(chatRoomId), String.valueOf(end) };
        String limitString = String.valueOf(500);

        Cursor cursor = dao.getWrapper().query("chat_logs", null, selection, selectionArgs,
                "id ASC", limitString);
        List logs;
        if (cursor == null) {
            logs = new ArrayList(0);
        } else {
            int size = cursor.getCount();
            logs = new ArrayList(size);
            try {
                for (int i = 0; i < size; ++i) {
                    // Read in cursor order, since the query is already ascending.
                    cursor.moveToPosition(i);
                    logs.add(ChatLog.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return logs;
    }

    public static int getChatLogCount(long chatRoomId) {
        final Database dao = BaseEntity.getDAO();
        final String sql = "SELECT COUNT(id) FROM chat_logs WHERE chat_id = ? AND deleted_at = 0";
        final String[] selectionArgs = new String[]{String.valueOf(chatRoomId)};
        Cursor cursor = null;
        // result stays 0 on any failure. A null cursor makes moveToFirst throw, and the catch
        // turns that into 0 as well.
        int result = 0;
        try {
            cursor = dao.getWrapper().rawQuery(sql, selectionArgs);
            // If rawQuery throws, cursor is still null, so the finally only closes it when set.
            cursor.moveToFirst();
            result = cursor.getInt(0);
        } catch (Exception e) {
            AppLogger.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Returns the oldest visible log of the room, picked with id ASC and a limit of 1, or null
     * when the room has none.
     */
    public static ChatLog getFirstChatLog(long chatId) {
        final Database dao = BaseEntity.getDAO();
        final String[] selectionArgs = {String.valueOf(chatId)};
        final String selection = "chat_id = ? AND deleted_at = 0";
        final Cursor cursor = dao.getWrapper().query("chat_logs", null, selection, selectionArgs,
                "id ASC", "1");
        ChatLog log = null;
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    log = ChatLog.fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return log;
    }

    public static ChatLog getFirstNonFeedChatLog(long chatId) {
        final Database dao = BaseEntity.getDAO();
        // Works like getFirstChatLog but skips Feed and TimeLine rows, returning the first log of
        // any other type.
        final String[] selectionArgs = {String.valueOf(chatId), String.valueOf(ChatType.Feed.getValue()), String.valueOf(ChatType.TimeLine.getValue())};
        final String selection = "chat_id = ? AND type != ? AND type != ? AND deleted_at = 0";
        final Cursor cursor = dao.getWrapper().query("chat_logs", null, selection, selectionArgs,
                "id ASC", "1");
        ChatLog log = null;
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    log = ChatLog.fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return log;
    }


    public static int getChatLogCountBetween(long chatRoom, long from, long to) {
        Database dao = BaseEntity.getDAO();
        // Counts ids in the half-open range (from, to] with a type of 0 or more; this filter has
        // no deleted_at condition. Example: from 10 and to 15 counts ids 11 through 15.
        String selection = "chat_id = ? AND id > ? AND id <= ? AND type >= 0";
        String[] selectionArgs = new String[] { String.valueOf(chatRoom), String.valueOf(from),
                String.valueOf(to) };
        Cursor cursor = dao.getWrapper().queryWithGroup("chat_logs", new String[] { "COUNT(id)" }, selection, selectionArgs,
                null, null);

        // -1 means no cursor or no row came back, which keeps it apart from a real count of 0.
        if (cursor == null) {
            return -1;
        }
        try {
        while (cursor.moveToNext()) {
            return cursor.getInt(0);
        }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * Static synchronized, so it shares the class lock with insertChatLog, and the cache check and
     * insert for a key cannot interleave across threads.
     */
    public static synchronized void insertChatLogs(long chatId, List logs) {
        DatabaseWrapper database = ChatRoom.getDAO().getWrapper();

        database.beginTransaction();
        try {
            for (Object item : logs) {
                final ChatLog chatLog = (ChatLog)item;
                final long id = chatLog.getId();

                // The key uses the chatId argument, not the log's own room id. It matches
                // ChatLog.createKey when the two agree.
                final String key = String.format("%s_%s", chatId, id);
                if (ChatLog.cache.containsKey(key)) {
                    AppLogger.e("skip duplate key %s", key);
                } else {
                    try {
                        // A constraint violation from the insert is caught below and still records
                        // the key, so the log is not tried again while its key stays cached. The
                        // loop then continues with the next log inside the same transaction.
                        chatLog.createOrThrow();
                        if (!ChatLog.cache.containsKey(key)) {
                            chatLog.onInserted();
                        }
                        ChatLog.cache.put(key, 0);
                    } catch (SQLiteConstraintException e) {
                        ChatLog.cache.put(key, 0);
                        AppLogger.warn("%s, %s", e.toString(), chatLog);
                    }
                }

            }
            // Marked successful even when some logs were skipped or rejected, so the inserts that
            // did succeed commit together.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Runs after the transaction has ended. The whole input list is posted, skipped duplicates
        // included.
        ChatMessageTracker.getInstance().loadChatPosition(chatId);
        NotificationCenter.getInstance().notifyWithData(ChatMessageTracker.CHAT_KEY, logs);
    }

    /**
     * Single-log form of insertChatLogs, with the same key, cache and tracker steps. The
     * notification carries the ChatLog itself rather than a list.
     */
    public synchronized static void insertChatLog(long chatId, ChatLog chatLog) {
        DatabaseWrapper database = ChatRoom.getDAO().getWrapper();

        database.beginTransaction();
        try {
            final long id = chatLog.getId();
            final String key = String.format("%s_%s", chatId, id);

            if (ChatLog.cache.containsKey(key)) {
                AppLogger.e("skip duplate key %s", key);
            } else {
                try {
                    chatLog.createOrThrow();
                    if (!ChatLog.cache.containsKey(key)) {
                        chatLog.onInserted();
                    }
                    ChatLog.cache.put(key, 0);
                } catch (SQLiteConstraintException e) {
                    ChatLog.cache.put(key, 0);
                    AppLogger.warn("%s, %s", e.toString(), chatLog.toString());
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        ChatMessageTracker.getInstance().loadChatPosition(chatId);
        NotificationCenter.getInstance().notifyWithData(ChatMessageTracker.CHAT_KEY, chatLog);
    }


    public static void deleteChatLogs(long chatId) {
        DatabaseWrapper database = BaseEntity.getDAO().getWrapper();
        // Removes every row of the room, whether deleted_at is set or not. ChatLog.cache is not
        // touched, so re-inserting these logs is skipped while their keys remain cached.
        database.delete("chat_logs", "chat_id = " + chatId, null);
        ChatMessageTracker.getInstance().removeChat(chatId);
    }

    /**
     * Returns ids of rows with a deleted_at above 0. The query has no ORDER BY, so the order is
     * whatever the cursor yields.
     */
    public static List<Long> getDeletedChatLogIds(long chatRoomId) {
        Database dao = BaseEntity.getDAO();
        List<Long> ids = new ArrayList<Long>();
        Cursor cursor = dao.getWrapper().query("chat_logs", new String[] { "id" },
                "deleted_at > 0 AND chat_id = ?", new String[] { String.valueOf(chatRoomId) },
                null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }

}
