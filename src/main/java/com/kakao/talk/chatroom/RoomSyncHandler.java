/*
 * Reloads the controller from the stored log id after a successful reply, unless the controller is
 * paused.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;

final class RoomSyncHandler
		extends SilentServerHandler {
	final ChatRoomController loader;
	final long logId;

	RoomSyncHandler(ChatRoomController paramChatRoomManager, long paramLong) {
		this.loader = paramChatRoomManager;
		this.logId = paramLong;
	}

	@Override
	public final boolean onSuccess(ReadableObject paramReadableObject) {
		// paused is set by LogCorrectionTask and cleared by CorrectionCompleteHandler.
		if (!this.loader.paused) {
			ChatRoomController.reloadFromLogId(this.loader, this.logId);
		}
		return true;
	}
}
