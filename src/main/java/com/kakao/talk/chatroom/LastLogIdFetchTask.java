/*
 * Reads a room's newest stored chat log and puts its id into the shared AtomicReference for a
 * later reader.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.log.AppLogger;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class LastLogIdFetchTask
		implements Runnable {
	final ChatRoomController loader;
	final long roomId;
	final AtomicReference result;

	LastLogIdFetchTask(ChatRoomController paramChatRoomManager, long l, AtomicReference atomicReference) {
		this.loader = paramChatRoomManager;
		this.roomId = l;
		this.result = atomicReference;
	}

	@Override
	public final void run() {
		try {
			// Asks for at most one recent log; an empty room leaves the reference unchanged, and
			// an error is logged.
			List loglist = ChatLogQueries.getRecentChatLogs(this.roomId, 1L);
			if (loglist.size() > 0) {
				// Stores a boxed Long, which matches the Long cast in LogCorrectionTask.
				this.result.set(((ChatLog) loglist.get(0)).getId());
			}
		} catch (Exception localException) {
			AppLogger.error(localException);
		}
	}
}
