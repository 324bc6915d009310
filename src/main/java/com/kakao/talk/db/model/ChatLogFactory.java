/*
 * Maps a chat type to the ChatLog class that handles it, and converts logs to and from server
 * JSON. fromJson reads the type first so that createChatLog can pick the subclass, then fills the
 * fields using keys from SecureStrings; toJson writes the same keys back. ChatLog.fromCursor uses
 * createChatLog in the same way when loading rows from the database.
 */
package com.kakao.talk.db.model;

import org.json.JSONObject;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

public final class ChatLogFactory {

    /**
     * ChatType to ChatLog instance
     */
    public static ChatLog createChatLog(final ChatType type) {
        ChatLog chatLog;
        // Mvoip, AnimatedEmoticon and App2App each get their own subclass; every other type,
        // UNDEFINED included, gets a plain ChatLog. A null type throws NullPointerException at the
        // switch.
        switch (type) {
            case Mvoip:
                chatLog = new MvoipMessage();
                break;
            case AnimatedEmoticon:
                chatLog = new SearchKeyModel();
                break;
            case App2App:
                chatLog = new JsonMessageValue();
                break;
            default:
                chatLog = new ChatLog();
        }
        return chatLog;
    }

    public static ChatLog fromJson(final ReadableObject object) throws MissingDataException {
        final ChatType type = ChatType.fromValue(object.getInt(SecureStrings.CHAT_TYPE));
        final ChatLog chatLog = createChatLog(type);

        // Log id, room id, author id and message are read without a has() check, so their absence
        // surfaces through the declared MissingDataException path. Attachment and created-at are
        // optional.
        chatLog.setId(object.getLong(SecureStrings.LOG_ID));
        chatLog.setChatRoomId(object.getLong(SecureStrings.CHAT_ID));
        chatLog.setType(type);
        chatLog.setUserId(object.getLong(SecureStrings.AUTHOR_ID));
        chatLog.setMessage(object.getString(SecureStrings.MESSAGE));
        if (object.has(SecureStrings.ATTACHMENT)) {
            chatLog.setAttachment(object.getString(SecureStrings.ATTACHMENT));
        }

        // CREATED_AT wins over ALT_CREATED_AT. With neither present, createdAt keeps its default
        // of 0.
        if (object.has(SecureStrings.CREATED_AT)) {
            chatLog.setCreatedAt(object.getInt(SecureStrings.CREATED_AT));
        } else if (object.has(SecureStrings.ALT_CREATED_AT)) {
            chatLog.setCreatedAt(object.getInt(SecureStrings.ALT_CREATED_AT));
        }
        return chatLog;
    }

    public static JSONObject toJson(final ChatLog chatLog) {
        final JSONObject json = new JSONObject();
        // A failure stops filling at that key, but the partly filled object is still returned, so
        // callers always get a JSONObject. A null type, for example, ends the fill after CHAT_ID.
        try {
            json.put(SecureStrings.LOG_ID, chatLog.getId());
            json.put(SecureStrings.CHAT_ID, chatLog.getChatRoomId());
            json.put(SecureStrings.CHAT_TYPE, chatLog.getType().getValue());
            json.put(SecureStrings.AUTHOR_ID, chatLog.getUserId());
            json.put(SecureStrings.MESSAGE, chatLog.getMessage());
            json.put(SecureStrings.ATTACHMENT, chatLog.getAttachment());
            json.put(SecureStrings.CREATED_AT, chatLog.getCreatedAt());
        } catch (Exception e) {
            AppLogger.d(e);
        }
        return json;
    }
}
