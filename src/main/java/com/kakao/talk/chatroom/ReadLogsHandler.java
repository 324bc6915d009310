/*
 * On a successful reply, removes the room whose id was given at construction from the
 * ChatRoomManager singleton and reports the reply as handled.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class ReadLogsHandler
		extends ServerErrorHandler {
	final ChatRoomController loader;
	final long roomId;

	ReadLogsHandler(ChatRoomController paramChatRoomManager, Handler paramHandler, long paramLong) {
		super(paramHandler);
		this.loader = paramChatRoomManager;
		this.roomId = paramLong;
	}

	@Override
	public final boolean onSuccess(ReadableObject paramReadableObject) {
		ChatRoomManager.getInstance().removeRoom(this.roomId);
		return true;
	}
}
