/*
 * Models one row of the chat_logs table and the helpers that read derived values from it.
 * fromCursor asks ChatLogFactory for the subclass that matches the stored type and fills the seven
 * columns that toContentValuesWithoutV writes back. When the attachment JSON names a different
 * type, fromCursor rewrites type and message and calls update(). Several getters parse the
 * attachment JSON on each call: the media URL, the file it maps to through ResourceRepository, the
 * inline type of Plus logs, and whether a log counts as a plus message. Equality uses the room id
 * and the log id together, but ordering uses the log id alone.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.BaseEntity;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.ChatRoomTable;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.BoundedLruCache;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.StringUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatLog extends BaseEntity implements Comparable<ChatLog> {
    /**
     * ChatLogQueries uses this as a set of "chatId_logId" keys for logs already inserted or
     * rejected by a constraint, so a repeated insert of the same log is skipped. Every value put
     * is 0; only whether the key is present matters. clearCache empties it.
     */
    static BoundedLruCache cache = new BoundedLruCache(50);
    private long id;
    private long chatRoomId;
    private ChatType type;
    private long userId;
    protected String message;
    private String attachment;
    private int createdAt;

    /**
     * Only markSent sets this, and no column holds it, so every log built by fromCursor starts
     * with it false.
     */
    private boolean sent = false;
    /**
     * getInlineType fills this on first use. UNDEFINED means not yet parsed, so a failed parse is
     * tried again on the next call.
     */
    private ChatType inlineType = ChatType.UNDEFINED;

    protected ChatLog self = this;

    @Override
    public int compareTo(ChatLog another) {
        if (this.id < another.id) {
            return -1;
        } else if (this.id > another.id) {
            return 1;
        }
        return 0;
    }

    @Override
    public ContentValues toContentValues() {
        // Builds on the column set without "v" and then adds it, so a column added to
        // toContentValuesWithoutV reaches both methods.
        ContentValues cv = toContentValuesWithoutV();
        cv.put("v", getV());
        return cv;
    }

    public ChatLog() {
        // Binds the entity to chat_logs, the same table that ChatLogQueries reads.
        super("chat_logs");
    }

    @Override
    public ContentValues toContentValuesWithoutV() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // type must be set before writing, as fromCursor and ChatLogFactory.fromJson both do;
        // otherwise this line throws NullPointerException.
        values.put("type", type.getValue());
        values.put("chat_id", chatRoomId);
        values.put("user_id", userId);
        values.put("message", message);
        values.put("attachment", attachment);
        values.put("created_at", createdAt);
        return values;
    }

    @Override
    public String getPrimaryColumnName() {
        return "id";
    }

    @Override
    public long getPrimarykey() {
        return id;
    }

    public static String createKey(long chatRoomId, long id) {
        // Example: room 12 and log 345 give "12_345", the same shape ChatLogQueries builds with
        // "%s_%s" for its cache keys.
        return chatRoomId + "_" + id;
    }

    static ChatLog fromCursor(Cursor cursor) {
        // The subclass is chosen from the stored type before any field is read, so the result may
        // be MvoipMessage, SearchKeyModel or JsonMessageValue. The factory only picks the class,
        // so the type is set again explicitly below.
        ChatLog chatLog = ChatLogFactory.createChatLog(ChatType.fromValue(cursor.getInt(cursor.getColumnIndex("type"))));
        chatLog.setV(cursor);
        chatLog.setId(cursor.getLong(cursor.getColumnIndex("id")));
        chatLog.setType(ChatType.fromValue(cursor.getInt(cursor.getColumnIndex("type"))));
        chatLog.setChatRoomId(cursor.getLong(cursor.getColumnIndex("chat_id")));
        chatLog.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
        chatLog.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        chatLog.setAttachment(cursor.getString(cursor.getColumnIndex("attachment")));
        chatLog.setCreatedAt(cursor.getInt(cursor.getColumnIndex("created_at")));

        // an attachment may carry a newer type; if so the stored row is migrated to it
        if (!StringUtils.isBlank(chatLog.getAttachment())) {
            try {
                // Any parse error, including an attachment that is not JSON, lands in the catch
                // below and leaves the log as it was read, so loading never fails because of a bad
                // attachment.
                final JSONObject json = new JSONObject(chatLog.getAttachment());
                if (json.has(SecureStrings.MIGRATED_TYPE)) {
                    ChatType type = ChatType.fromValue(json.getInt(SecureStrings.MIGRATED_TYPE));
                    // An unknown value maps to UNDEFINED and is ignored. A type equal to the
                    // stored one is left alone, so a row whose type already matches is not written
                    // again on each read.
                    if (type != ChatType.UNDEFINED && type != chatLog.getType()) {
                        AppLogger.e("migrate new message from type %s, %s", chatLog.getType(), chatLog.getMessage());
                        chatLog.setType(type);
                        // The message is replaced only when the attachment supplies one; otherwise
                        // the old text stays under the new type.
                        if (json.has(SecureStrings.MIGRATED_MESSAGE)) {
                            chatLog.setMessage(json.getString(SecureStrings.MIGRATED_MESSAGE));
                        }
                        AppLogger.e("migrate new message to type %s, %s", chatLog.getType(), chatLog.getMessage());
                        // The instance keeps the subclass picked for the old type, even after its
                        // type changes here.
                        chatLog.update();
                    }
                }
            } catch (Exception e) {
                // Logged at debug level only. If the failure comes after setType, the returned log
                // carries the new type in memory, but update() has not run.
                AppLogger.d(e);
            }
        }

        return chatLog;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final ChatType getType() {
        return type;
    }

    public final void setType(ChatType type) {
        this.type = type;
    }

    // called once after the log has been newly inserted
    public void onInserted() {}

    public final ChatType getInlineType() {
        // Only Plus logs are parsed, and the result is kept only once parsing succeeds; for other
        // types the field stays UNDEFINED. Example: a Plus log whose attachment has
        // inlineMessageType n caches ChatType.fromValue(n).
        if (type == ChatType.Plus && inlineType == ChatType.UNDEFINED) {
            try {
                inlineType = ChatType.fromValue(new JSONObject(attachment).getInt("inlineMessageType"));
            } catch (JSONException e) {
                AppLogger.e(e);
                inlineType = ChatType.UNDEFINED;
            }
        }
        return inlineType;
    }

    public final long getChatRoomId() {
        return chatRoomId;
    }

    /**
     * getChatId, getLogId, getChatType and getAuthorId below return the same fields as
     * getChatRoomId, getId, getType and getUserId.
     */
    public final long getChatId() {
        return chatRoomId;
    }

    public final long getLogId() {
        return id;
    }

    public final ChatType getChatType() {
        return type;
    }

    public final ChatType getInlineMessageType() {
        return getInlineType();
    }

    public final long getAuthorId() {
        return userId;
    }

    /**
     * The member who wrote the log, or null when the room or member is not known.
     */
    public final FriendInfo getSender() {
        return getSenderMember();
    }

    /**
     * The text shown for the log; subclasses whose message is structured override it.
     */
    public String getDisplayMessage() {
        return getTextMessage();
    }

    /**
     * The data sent with an update of the log: its attachment.
     */
    public final String getMessageData() {
        return attachment;
    }

    /**
     * The flag parameter of an update of the log: the media URL of its attachment, if any.
     */
    public final String getExtraKey() {
        return getMediaUrl();
    }

    /**
     * Attribute bits the server gave the log (0 when none).
     */
    public final int getAttribute() {
        return jv.getInt("attribute");
    }

    public final void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setUserId(long sendUserId) {
        this.userId = sendUserId;
    }

    public String getTextMessage() {
        // For plus messages, a null message becomes "" and everything from the last blank line on
        // is cut. Example: "hi\n\nlink" gives "hi". When the separator is absent, or sits at index
        // 0, the whole text is kept. Other types return message unchanged, null included.
        final String text;
        if (isPlusMessage()) {
            text = message == null ? "" : message;
            int i = text.lastIndexOf("\n\n");
            if (i > 0) {
                return text.substring(0, i);
            }
        } else {
            text = message;
        }

        return text;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getAttachment() {
        return attachment;
    }

    public final void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public final int getCreatedAt() {
        return createdAt;
    }

    public final void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public final boolean isSent() {
        return sent;
    }

    /**
     * The flag only goes one way: no method here clears it.
     */
    public final void markSent() {
        this.sent = true;
    }

    public final FriendInfo getSenderMember() {
        // Looks in the manager's loaded rooms first and falls back to ChatRoomTable, so a room not
        // held in memory can still be found. If neither has the room, the result is null.
        final ChatRoom chatroom = ChatRoomManager.getInstance().getRoom(chatRoomId);
        ChatRoom targetRoom = chatroom != null ? chatroom : ChatRoomTable.getChatRoom(chatRoomId);
        return targetRoom == null ? null : targetRoom.getMember(userId);
    }

    @Override public int hashCode() {
        // Truncates the long id to int. Logs that are equal share an id, so this stays consistent
        // with equals, which also compares chatRoomId.
        return (int) id;
    }

    @Override public boolean equals(Object o) {
        if (o instanceof ChatLog) {
            final ChatLog target = (ChatLog)o;
            // Logs from different rooms may share an id, so both ids must match.
            return id == target.id && chatRoomId == target.chatRoomId;
        }
        return false;
    }

    public final void setAttachmentSize(final long size) {
        jv.put("attachmentSize", size);
    }

    public final long getAttachmentSize() {
        return jv.getLong("attachmentSize");
    }
    
    public final void setAutoDownload(final boolean autoDownload) {
        jv.put(SecureStrings.AUTO_DOWNLOAD, autoDownload);
    }
    
    public final boolean isAutoDownload() {
        return jv.getBoolean(SecureStrings.AUTO_DOWNLOAD, true);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ChatLog [id=").append(id)
                .append(", type=").append(type)
                .append(", chatRoomId=").append(chatRoomId)
                .append(", userId=").append(userId)
                .append(", message=").append(message)
                .append(", attachment=").append(attachment)
                .append(", createdAt=").append(createdAt);
        if (jv != null) {
            builder.append(", v=").append(jv.toJsonString());
        }
        return builder.toString();
    }

    public CharSequence getStyledMessage() {
        final String string = String.format("%s", getTextMessage());
        return string != null ? EmoticonManager.getInstance().search(string) : null;
    }

    public static void clearCache() {
        // Once the keys are forgotten, a later insert of an already seen log reaches the database
        // again. There a constraint violation is caught in ChatLogQueries.
        cache.clear();
    }

    public final String getMediaUrl() {
        // MEDIA_PATH wins over MEDIA_URL when both keys are present. A blank attachment gives null
        // without parsing, and a parse or type error is logged and also gives null.
        try {
            String mediaUrl = null;
            if (!StringUtils.isBlank(getAttachment())) {
                final JSONObject json = new JSONObject(getAttachment());
                if (json.has(SecureStrings.MEDIA_PATH)) {
                    mediaUrl = json.getString(SecureStrings.MEDIA_PATH);
                } else if (json.has(SecureStrings.MEDIA_URL)) {
                    mediaUrl = json.getString(SecureStrings.MEDIA_URL);
                }
            }
            return mediaUrl;
        } catch (Exception e) {
            AppLogger.e(e);
        }
        return null;
    }

    public final File getMediaFile() {
        final String mediaUrl = getMediaUrl();
        // The location is resolved per room, passing chatRoomId as a string. Unlike getCachedFile,
        // this does not check that the file exists.
        return StringUtils.isBlank(mediaUrl) ? null : ResourceRepository.getInstance().getFile(mediaUrl, String.valueOf(chatRoomId));
    }

    public final Uri getMediaUri() {
        final File file = getMediaFile();
        // Null whenever getMediaFile returns null, which happens when the media URL is blank.
        return file == null ? null : Uri.fromFile(file);
    }

    public final boolean isPlusMessage() {
        // Only Text and App2App logs can be plus messages, and only when the attachment JSON has a
        // MEDIA_URL key; MEDIA_PATH alone does not count. Bad JSON is logged and treated as false.
        if (type == ChatType.Text || type == ChatType.App2App) {
            final String s = getAttachment();
            if (s != null) {
                try {
                    final JSONObject json = new JSONObject(s);
                    if (json.has(SecureStrings.MEDIA_URL)) {
                        return true;
                    }
                } catch (Exception e) {
                    AppLogger.e(e);
                }
            }
        }
        return false;
    }

    public final File getCachedFile() {
        File result = null;
        if (!StringUtils.isBlank(getAttachment())) {
            final String mediaUrl = getMediaUrl();
            final File localFile = ResourceRepository.getInstance().getFile(mediaUrl, String.valueOf(chatRoomId));
            // A file counts as cached only if it exists and is not empty, so a zero-length file
            // gives null.
            if (localFile.exists() && localFile.length() > 0) {
                result = localFile;
            }
        }
        return result;
    }
    
    public final String getCachedFileContent() {
        final File file = getCachedFile();
        String result = null;
        if (file != null) {
            try {
                // No encoding is passed, so Commons IO reads with the platform default charset. An
                // IOException is logged and the result is null.
                result = org.apache.commons.io.FileUtils.readFileToString(file);
            } catch (IOException e) {
                AppLogger.e(e);
            }
        }
        return result;
    }
}
