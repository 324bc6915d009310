/*
 * Sends one text or media message to a single receiver. It reuses the chat-message flow with no
 * room, targets only receiverId and sends originals. The request is marked completed as soon as it
 * is constructed.
 */
package com.kakao.talk.sendmessage;

import android.net.Uri;
import android.os.Handler;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;

import org.json.JSONException;

public final class BroadcastChatRequest extends ChatMessageRequest {
	public BroadcastChatRequest(Handler handler, long receiverId, String text, Uri uri, ChatType messageType) {
		super(handler, null, text, uri, messageType, 0);
        AppLogger.debug("BroadCastChatMessageRequest.init receiver %s", receiverId);
        try {
            // On JSONException the fields below keep their defaults: messageId 0, userIds null,
            // isSendOriginal false.
            ChatRoom chatRoom = new ChatRoom(Long.MIN_VALUE, AppPreferences.getInstance().getFirstRunTime(), null);
            isSendOriginal = true;
            messageId = chatRoom.getId();
            userIds = new long[]{receiverId};
        } catch (JSONException e) {
            AppLogger.error(e);
        }
        // Being completed stops onResponse from requesting the chat logs between chatId and
        // serverId.
        markCompleted();
	}

	@Override
	protected final boolean isNewMessage() {
		return false;
	}
}
