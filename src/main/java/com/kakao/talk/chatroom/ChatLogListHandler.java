/*
 * Handles the server reply to a chat log list request for one room held by a ChatRoomController.
 * On success it reads meta revisions from the reply and asks the current room for logs using them.
 * It then applies the reply's chat logs, reloads the controller for the room id, and finally loads
 * the logs it collected by id. A result callback only reloads.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.MetaRevisionMap;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import java.util.List;

import org.json.JSONException;

final class ChatLogListHandler
		extends SilentServerHandler {
	final ChatRoomController loader;
	final long lastLogId;
	final long roomId;

	ChatLogListHandler(ChatRoomController paramChatRoomManager, Handler paramHandler, long paramLong1, long paramLong2) {
		super(paramHandler);
		this.loader = paramChatRoomManager;
		this.lastLogId = paramLong1;
		this.roomId = paramLong2;
	}

	@Override
	public final boolean onSuccess(ReadableObject paramReadableObject)
			throws MissingDataException, DataTypeException, JSONException {
		// Stays null when the reply has no chat info or no meta revisions, and getLogs then
		// receives null.
		MetaRevisionMap localMetaRevisionMap = null;
		if (paramReadableObject.has(SecureStrings.KEY_CHAT_INFO)) {
			ReadableObject localReadableObject = paramReadableObject.getReadableObject(SecureStrings.KEY_CHAT_INFO);
			if (localReadableObject.has(SecureStrings.KEY_META_REVISIONS)) {
				localMetaRevisionMap = new MetaRevisionMap(localReadableObject.getString(SecureStrings.KEY_META_REVISIONS));
			}
		}
		// Read from the room object held before this reply is applied, because the next step may
		// replace loader.chatRoom.
		List localList = this.loader.chatRoom.getLogs(localMetaRevisionMap);
		ChatRoom localChatRoom = ChatRoomController.applyChatLogs(paramReadableObject, this.lastLogId);
		// A null result keeps the current room object.
		if (localChatRoom != null) {
			this.loader.chatRoom = localChatRoom;
		}
		ChatRoomController.reloadFromLogId(this.loader, this.roomId);
		// The by-id load is skipped when getLogs returned no logs.
		if (localList.size() > 0) {
			this.loader.loadChatLogsByIds(this.roomId, localList);
		}
		return true;
	}

	@Override
	public final void onResult(ReadableObject paramReadableObject) {
		// Reloads for the same room id as onSuccess but applies no data from the reply.
		ChatRoomController.reloadFromLogId(this.loader, this.roomId);
	}
}
