/*
 * Handles a reply that reports whether a log request completed. On completion it commits a room
 * edit and runs onSuccess; otherwise it requests the range again and runs onFailure.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;

final class SendLogResultHandler
		extends SilentServerHandler {
	final ChatRoomController loader;
	final long roomId;
	final Runnable onSuccess;
	final long logId;
	final Runnable onFailure;

	SendLogResultHandler(ChatRoomController paramChatRoomManager, long paramLong1, Runnable paramRunnable1, long paramLong2, Runnable paramRunnable2) {
		this.loader = paramChatRoomManager;
		this.roomId = paramLong1;
		this.onSuccess = paramRunnable1;
		this.logId = paramLong2;
		this.onFailure = paramRunnable2;
	}

	@Override
	public final boolean onSuccess(ReadableObject paramReadableObject) {
		// setRoomId receives the stored roomId, while the editor targets the controller's room.
		if (paramReadableObject.getBoolean(SecureStrings.KEY_COMPLETED)) {
			ChatRoomEditor localChatRoomEditor = new ChatRoomEditor(this.loader.chatRoom.getId());
			localChatRoomEditor.setRoomId(this.roomId);
			localChatRoomEditor.commit();
			this.onSuccess.run();
		} else {
			// The range up to logId is requested before onFailure runs.
			this.loader.loadChatLogsRange(null, this.loader.chatRoom.getId(), this.logId);
			this.onFailure.run();
		}
		return true;
	}

	@Override
	public final void onResult(ReadableObject paramReadableObject) {
		// onFailure runs here as well, so it must be non-null; onSuccess must be non-null for
		// completed replies.
		this.onFailure.run();
	}
}
