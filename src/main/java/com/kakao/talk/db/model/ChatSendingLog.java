/*
 * Models one outgoing chat message queued in the chat_sending_logs table, with its room, type,
 * text, send status and a JSON attachment that holds optional URI, display name and text entries.
 * findAllOrdered reads rows back into objects, toContentValues writes one back, and
 * deleteByChatRoomId clears a room's queue. Identity is the local id. Until a row key is set, that
 * is the tempId kept in the inherited jv store; afterwards it is the row key. equals, hashCode and
 * compareTo all rely on it.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.BaseEntity;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatSendingLog extends BaseEntity implements Comparable {
    private long id;
    private ChatType messageType;
    private long chatRoomId;
    /**
     * Starts as Normal and is saved as its int value. SendingStatus.fromValue maps the value back,
     * giving UNDEFINED for any unknown number.
     */
    private SendingStatus status;
    private int offset;
    private String message;
    /**
     * Set to an empty object by the constructor. It is serialized with toString into the
     * attachment column and re-parsed on load. The URI, name and text accessors all read and write
     * keys in this one object.
     */
    private JSONObject attachment;
    private int createdAt;
    private boolean dirty;

    public ChatSendingLog() {
        super("chat_sending_logs");
        this.attachment = new JSONObject();
        this.status = SendingStatus.Normal;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void clearDirty() {
        this.dirty = false;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("v", this.getV());
        // An id of 0 means there is no row key yet, so the _id column is left out rather than
        // writing 0 as a key.
        if (0 != this.id) {
            contentValues.put("_id", Long.valueOf(this.id));
        }
        contentValues.put("type", Integer.valueOf(this.messageType.getValue()));
        contentValues.put("chat_id", Long.valueOf(this.chatRoomId));
        contentValues.put("message", this.message);
        if (this.attachment != null) {
            contentValues.put("attachment", this.attachment.toString());
        }
        contentValues.put("status", Integer.valueOf(this.status.getValue()));
        contentValues.put("offset", Integer.valueOf(this.offset));
        contentValues.put("created_at", Integer.valueOf(this.createdAt));
        return contentValues;
    }

    @Override
    public final String getPrimaryColumnName() {
        return "_id";
    }

    @Override
    public final long getPrimarykey() {
        return this.id;
    }

    /**
     * Loads every row, passing the argument in the query slot where EmoticonItem.loadAll passes
     * "set_order asc". A null cursor or zero rows give an empty list; otherwise one object is
     * built per row. A malformed attachment string throws JSONException out of the method after
     * the finally block has closed the cursor.
     */
    public static List findAllOrdered(String s) throws JSONException {
        Cursor cursor = getDAO().getDatabase().query("chat_sending_logs", null, null, null, s, null);
        List list = null;
        if (cursor == null) {
            list = new ArrayList<>(0);
        } else {
            try {
                int count = cursor.getCount();
                list = new ArrayList<>(count);
                // Returning here still runs the finally block, so the cursor is closed on the
                // empty path too.
                if (count == 0) {
                    return list;
                }

                cursor.moveToFirst();

                for (int i = 0; i < count; ++i) {
                    ChatSendingLog log = new ChatSendingLog();
                    // Each column is looked up by name, so the column order of the table does not
                    // matter.
                    log.setV(cursor);
                    log.id = cursor.getLong(cursor.getColumnIndex("_id"));
                    log.messageType = ChatType.fromValue(cursor.getInt(cursor.getColumnIndex("type")));
                    log.chatRoomId = cursor.getLong(cursor.getColumnIndex("chat_id"));
                    log.message = cursor.getString(cursor.getColumnIndex("message"));
                    log.attachment = new JSONObject(cursor.getString(cursor.getColumnIndex("attachment")));
                    log.status = SendingStatus.fromValue(cursor.getInt(cursor.getColumnIndex("status")));
                    log.offset = cursor.getInt(cursor.getColumnIndex("offset"));
                    log.createdAt = cursor.getInt(cursor.getColumnIndex("created_at"));
                    list.add(log);
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * Removes every queued log for the given room id, whatever its status.
     */
    public static void deleteByChatRoomId(long chatRoomId) {
        getDAO().getDatabase().delete("chat_sending_logs", "chat_id" + " = " + chatRoomId, null);
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final ChatType getMessageType() {
        return this.messageType;
    }

    public final void setMessageType(ChatType messageType) {
        this.messageType = messageType;
    }

    public final long getChatRoomId() {
        return this.chatRoomId;
    }

    public final void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public final SendingStatus getStatus() {
        return this.status;
    }

    public final void setStatus(SendingStatus status) {
        this.status = status;
    }

    public final void resetOffset() {
        this.offset = 0;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final JSONObject getAttachment() {
        return this.attachment;
    }

    public final void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * With org.json, putting null removes the key, so after setUri(null) getUri returns null
     * because has fails. A JSONException is logged and turned into an UnknownError, which callers
     * cannot catch as an Exception.
     */
    public final void setUri(Uri uri) {
        try {
            if (uri != null) {
                this.attachment.put(SecureStrings.KEY_URI, uri.toString());
            } else {
                this.attachment.put(SecureStrings.KEY_URI, null);
            }
        } catch (JSONException e) {
            AppLogger.error(e);
            throw new UnknownError();
        }
    }

    /**
     * Returns null when no URI key is stored; otherwise parses the stored string with Uri.parse.
     */
    public final Uri getUri() {
        if (!this.attachment.has(SecureStrings.KEY_URI)) {
            return null;
        }

        try {
            return Uri.parse(this.attachment.getString(SecureStrings.KEY_URI));
        } catch (JSONException jsonException) {
            AppLogger.error(jsonException);
            throw new UnknownError();
        }
    }

    public final void setDisplayName(String displayName) {
        try {
            this.attachment.put(SecureStrings.KEY_NAME, displayName);
        } catch (JSONException jsonException) {
            AppLogger.error(jsonException);
        }
    }

    /**
     * Falls back to the app's unnamed string resource when no name is stored. It returns null only
     * if reading the key throws.
     */
    public final String getDisplayName() {
        try {
            if (this.attachment.has(SecureStrings.KEY_NAME)) {
                return this.attachment.getString(SecureStrings.KEY_NAME);
            }

            return GlobalApplication.getInstance().getString(R.string.unnamed);
        } catch (JSONException jsonException) {
            AppLogger.error(jsonException);
            return null;
        }
    }

    public final void setText(String text) {
        try {
            this.attachment.put(SecureStrings.KEY_TEXT, text);
        } catch (Exception exception) {
            AppLogger.error(exception);
        }
    }

    /**
     * Unlike getDisplayName there is no fallback. A missing text key makes getString throw, which
     * is logged and yields null.
     */
    public final String getText() {
        try {
            return this.attachment.getString(SecureStrings.KEY_TEXT);
        } catch (JSONException jsonException) {
            AppLogger.error(jsonException);
            return null;
        }
    }

    /**
     * Stored in the inherited jv data rather than in a field, and read by getLocalId only while id
     * is still 0.
     */
    public final void setTempId(long tempId) {
        this.jv.put("tempId", tempId);
    }

    /**
     * Example: a log with tempId 42 and id 0 gives 42, and after setId(1007) it gives 1007.
     * Because hashCode follows this value, a log placed in a hash set before its id is set hashes
     * differently afterward.
     */
    public final long getLocalId() {
        return this.id == 0L ? this.jv.getLong("tempId") : this.id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ChatSendingLog) {
            ChatSendingLog other = (ChatSendingLog) obj;
            return this.getLocalId() == other.getLocalId();
        } else {
            return false;
        }
    }

    /**
     * Because && binds tighter than ||, Photo, Video and Audio always count. Text counts only when
     * the attachment holds a text entry.
     */
    public final boolean hasMedia() {
        return this.messageType == ChatType.Photo
                || this.messageType == ChatType.Video
                || this.messageType == ChatType.Audio
                || this.messageType == ChatType.Text && this.attachment.has(SecureStrings.KEY_TEXT);
    }

    @Override
    public final String toString() {
        return "ChatSendingLog [id=" + this.id + ", type=" + this.messageType + ", chatRoomId=" + this.chatRoomId + ", message=" + this.message + ", attachment=" + this.attachment + ", status=" + this.status + ", offset=" + this.offset + ", createdAt=" + this.createdAt + ", dirty=" + this.dirty + "]";
    }

    @Override
    public final int hashCode() {
        return Long.valueOf(this.getLocalId()).hashCode();
    }

    @Override
    public final int compareTo(Object another) {
        // The cast throws ClassCastException for anything but a ChatSendingLog.
        ChatSendingLog param = (ChatSendingLog) another;

        // Comparing with < and > instead of subtracting keeps the long values from being cut down
        // to an int result. The order is ascending by local id.
        if (this.getLocalId() < param.getLocalId()) {
            return -1;
        }

        if (this.getLocalId() > param.getLocalId()) {
            return 1;
        }

        return 0;
    }
}
