/*
 * Compares a room's last seen id with a fetched last log id. When the fetched id is newer, it
 * records that id on the room, and for a room that is not fully loaded it also marks the
 * notification read on the server.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.network.ChatRequestSender;

import java.util.concurrent.atomic.AtomicReference;

final class LogCorrectionTask
		implements Runnable {
	final ChatRoomController loader;
	final AtomicReference lastLogIdRef;
	final long roomId;

	LogCorrectionTask(ChatRoomController paramChatRoomManager, AtomicReference paramAtomicReference, long paramLong) {
		this.loader = paramChatRoomManager;
		this.lastLogIdRef = paramAtomicReference;
		this.roomId = paramLong;
	}

	@Override
	public final void run() {
		// Nothing happens when the controller holds no room.
		if (this.loader.chatRoom == null) {
			return;
		}
		long l1 = this.loader.chatRoom.getLastSeenId();
		// The reference must hold a Long; an unset null value throws on unboxing.
		long l2 = ((Long) this.lastLogIdRef.get()).longValue();
		if (l2 > l1) {
			if (!this.loader.chatRoom.isFullyLoaded()) {
				// Pauses the controller until CorrectionCompleteHandler clears the pause, so
				// RoomSyncHandler skips reloads in the meantime.
				this.loader.paused = true;
				CorrectionCompleteHandler localCorrectionCompleteHandler = new CorrectionCompleteHandler(this);
				ChatRequestSender.getInstance();
				ChatRequestSender.markNotificationRead(localCorrectionCompleteHandler, this.roomId, l2);
			}
			// Runs whether or not the server call was made; for example, last seen 100 and fetched
			// 105 commits 105.
			ChatRoomEditor localChatRoomEditor = new ChatRoomEditor(this.roomId);
			localChatRoomEditor.setUserId(l2);
			localChatRoomEditor.commit();
		}
	}
}
