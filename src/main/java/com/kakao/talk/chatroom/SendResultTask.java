/*
 * Finishes applying a reply by committing the room edit and flushing the unread batcher. For
 * JSON-based replies with at least one log, it then requests the logs between the room id and the
 * chat room's id.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.loco.UnreadBatcher;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.StorageType;

import java.util.List;

final class SendResultTask
		implements Runnable {
	final ChatRoomEditor editor;
	final UnreadBatcher unreadBatcher;
	final ReadableObject response;
	final List logs;
	final long roomId;
	final ChatRoom chatRoom;

	SendResultTask(ChatRoomEditor paramChatRoomEditor, UnreadBatcher paramUnreadBatcher, ReadableObject paramReadableObject, List paramList, long paramLong, ChatRoom paramChatRoom) {
		this.editor = paramChatRoomEditor;
		this.unreadBatcher = paramUnreadBatcher;
		this.response = paramReadableObject;
		this.logs = paramList;
		this.roomId = paramLong;
		this.chatRoom = paramChatRoom;
	}

	@Override
	public final void run() {
		// The commit and the flush run first, whatever the reply type.
		this.editor.commit();
		this.unreadBatcher.flushAll();
		// Map-based replies, a null list and an empty list all skip the follow-up request.
		if ((this.response.getType() == StorageType.JsonBased) && this.logs != null && this.logs.size() > 0) {
			ChatRoomController.requestChatLogsBetween(this.roomId, this.chatRoom.getId());
		}
	}
}
