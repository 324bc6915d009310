package com.kakao.talk.sendmessage;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.ChatLogLoader;
import com.kakao.talk.chatroom.ChatRoomEditor;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import org.json.JSONException;

/**
 * Answer of a write (WRITE, CWRITE or the HTTP send): stores the room (for a new room) and the
 * written chat log, keeps the server's room id on the request and hands both to it. A refused
 * write or a failed request marks the request failed. The answer then goes on to the parent.
 */
final class RequestResponseHandler extends ServerErrorHandler {
	final BaseChatRequest request;
	final boolean isNewMessage;

	RequestResponseHandler(BaseChatRequest request, Handler parent, boolean isNewMessage) {
		super(parent);
		this.request = request;
		this.isNewMessage = isNewMessage;
	}

	@Override
	public final boolean onResultCode(int resultCode, ReadableObject data) {
		// Any nonzero code marks the request failed.
		if (resultCode != 0) {
			this.request.onFailure();
		}
		return true;
	}

	@Override
	public final boolean onSuccess(ReadableObject data) throws MissingDataException, DataTypeException, JSONException {
		ChatLogLoader loader = new ChatLogLoader(data);
		// Only a write that opened a new room carries the room, and it is stored before its first
		// log.
		if (this.isNewMessage) {
			loader.loadChat(false);
		}
		ChatLog chatLog = loader.loadMessage(false);
		// The tasks run before the room editor and onResponse, so both see the stored room and
		// log.
		loader.runTasks(null);
		if (chatLog != null) {
			// the room's last message in the chats tab
			ChatRoomEditor editor = new ChatRoomEditor(chatLog.getChatRoomId());
			editor.setLastMessage(chatLog, chatLog.getMessage());
			editor.commit();
		}
		// The server's id wins, then the room id of the written log. With neither, serverId keeps
		// its earlier value.
		if (data.has(SecureStrings.bb)) {
			this.request.serverId = data.getLong(SecureStrings.bb);
		} else if (chatLog != null) {
			this.request.serverId = chatLog.getChatRoomId();
		}
		this.request.onResponse(data, chatLog);
		return true;
	}

	@Override
	public final boolean handleError(Message msg) throws MissingDataException {
		// The request is failed before the base handler passes the error on.
		this.request.onFailure();
		return super.handleError(msg);
	}
}
