/*
 * Reads and writes rows of the chat_rooms table through the shared DAO database. Whole rooms are
 * built from a cursor row by the ChatRoom constructor, while the unread-count, info and
 * last-update-seen queries project only a few columns. Each query closes its cursor in a finally
 * block, and the bulk queries leave out rows with id 0.
 */
package com.kakao.talk.db.model.chatroom;

import android.content.ContentValues;
import android.database.Cursor;

import com.kakao.talk.db.BaseEntity;
import com.kakao.talk.db.model.ChatLogRef;
import com.kakao.talk.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class ChatRoomTable {
    /**
     * Returns null when the cursor is null, when no row matches chatId, or when the row fails JSON
     * parsing. A parse error is logged rather than thrown.
     */
    public static ChatRoom getChatRoom(final long chatId) {
        final ChatRoom chatRoom = new ChatRoom();
        final Cursor cursor = BaseEntity.getDAO().getDatabase()
                .query("chat_rooms", null, chatRoom.getPrimaryColumnName() + "=" + chatId, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    try {
                        return fromCursor(cursor);
                    } catch (JSONException e) {
                        AppLogger.error(e);
                    }
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public static void saveChatRoom(ChatRoom chatRoom, MergeStrategy strategy) {
        // Existence is decided by loading the full row through getChatRoom. A row that exists but
        // fails to parse therefore counts as missing and goes through create.
        boolean newChatRoom = getChatRoom(chatRoom.getId()) == null;
        // The strategy decides which columns end up in values, and the same values serve either
        // the insert or the update.
        final ContentValues values = strategy.toContentValues(chatRoom);
        if (newChatRoom) {
            chatRoom.create(values);
        } else {
            chatRoom.update(values);
        }
    }

    private static ChatRoom fromCursor(final Cursor cursor) throws JSONException {
        return new ChatRoom(cursor);
    }

    /**
     * Unlike getChatRoom, a JSONException here propagates to the caller, after the finally block
     * has closed the cursor.
     */
    public static List<ChatRoom> getAllChatRooms(final String order) throws JSONException {
        final Cursor cursor = BaseEntity.getDAO().getDatabase().query("chat_rooms", null, "id != 0", null, order, null);
        if (cursor == null) {
            // A null cursor yields an empty list rather than null.
            return new ArrayList(0);
        }
        try {
            final int count = cursor.getCount();
            final List<ChatRoom> chatRooms = new ArrayList(count);
            if (count == 0) {
                return chatRooms;
            }
            cursor.moveToFirst();
            // Exactly count rows are read, starting at the first and advancing once per row.
            for (int i = 0; i < count; i++) {
                chatRooms.add(fromCursor(cursor));
                cursor.moveToNext();
            }
            return chatRooms;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Maps each room id to its unread count, but only for rooms with a positive count. A missing
     * key therefore means a count of zero or no such room.
     */
    public static Map<Long, Integer> getUnreadCounts() {
        final Map<Long, Integer> result = new HashMap();
        final Cursor cursor = BaseEntity.getDAO().getDatabase().query("chat_rooms", new String[]{"id", "unread_count"},
                "id != 0 AND unread_count > 0", null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(cursor.getColumnIndex("id"));
                        int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
                        AppLogger.debug("UnreadCountByAll. chatId:%s, unreadCount:%s", Long.valueOf(id), Integer.valueOf(unreadCount));
                        result.put(Long.valueOf(id), Integer.valueOf(unreadCount));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns one ChatRoomInfo per nonzero room id. The four columns are read by name and passed
     * in the order the constructor expects: last_update_seen_id, last_read_log_id, id, type.
     */
    public static List<ChatLogRef> getChatRoomInfos() {
        final Cursor cursor = BaseEntity.getDAO().getDatabase()
                .query("chat_rooms", new String[]{"id", "last_read_log_id", "last_update_seen_id", "type"}, "id != 0", null,
                        null, null);
        if (cursor == null) {
            return new ArrayList();
        }
        try {
            final int count = cursor.getCount();
            final List<ChatLogRef> chatRoomInfoList = new ArrayList(count);
            if (count == 0) {
                return chatRoomInfoList;
            }
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                chatRoomInfoList.add(new ChatRoomInfo(cursor.getLong(cursor.getColumnIndex("last_update_seen_id")),
                        cursor.getLong(cursor.getColumnIndex("last_read_log_id")), cursor.getLong(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("type"))));
                cursor.moveToNext();
            }
            return chatRoomInfoList;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns -1 when the query yields no cursor and 0 when no row has this id. Otherwise it
     * returns the stored value, read by position because it is the only projected column.
     */
    public static long getLastUpdateSeenLogId(final long chatId) {
        final Cursor cursor = BaseEntity.getDAO().getDatabase()
                .query("chat_rooms", new String[]{"last_update_seen_id"}, "id=" + chatId, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.moveToFirst()) {
                long logId = cursor.getLong(0);
                AppLogger.debug("LastUpdateSeenLogId From DB:%d", Long.valueOf(logId));
                return logId;
            }
            return 0L;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
