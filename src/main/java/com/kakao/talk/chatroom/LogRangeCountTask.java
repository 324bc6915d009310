/*
 * Counts the stored logs that lie between a room's last update-seen id and its latest log id, and
 * writes both ids and the count into shared atomics. When nothing is behind, or retries were given
 * up, it stops the upseen timer and resets the retry count.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.db.model.chatroom.ChatRoomTable;
import com.kakao.talk.log.AppLogger;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

final class LogRangeCountTask
		implements Runnable {
	final ChatRoomController loader;
	final AtomicLong lastLogId;
	final AtomicLong curLogId;
	final AtomicInteger rangeCount;

	LogRangeCountTask(ChatRoomController paramChatRoomManager, AtomicLong paramAtomicLong1, AtomicLong paramAtomicLong2, AtomicInteger paramAtomicInteger) {
		this.loader = paramChatRoomManager;
		this.lastLogId = paramAtomicLong1;
		this.curLogId = paramAtomicLong2;
		this.rangeCount = paramAtomicInteger;
	}

	@Override
	public final void run() {
		long l1 = ChatLogQueries.getLatestChatLogId(this.loader.chatRoom.getId());
		this.lastLogId.set(l1);
		long l2 = ChatRoomTable.getLastUpdateSeenLogId(this.loader.chatRoom.getId());
		// A reloadCount of -1 also leads to the else branch. For example, seen 90 and latest 100
		// set curLogId to 90 and rangeCount to the count from 90 to 100.
		if (this.loader.reloadCount >= 0 && l2 < this.lastLogId.get()) {
			// A negative seen id leaves curLogId and rangeCount as they were.
			if (l2 >= 0L) {
				this.curLogId.set(l2);
				this.rangeCount.set(ChatLogQueries.getChatLogCountBetween(this.loader.chatRoom.getId(), l2, this.lastLogId.get()));
			}
			AppLogger.debugWithTag("Loco", "curChatLogId:%d, targetChatLogId:%d, countOfRange:%d", new Object[] {Long.valueOf(l2), Long.valueOf(this.lastLogId.get()), Integer.valueOf(0)});
		} else {
			this.loader.stopUpseenTimer();
			// Resetting to 0 lets later runs count again.
			this.loader.reloadCount = 0;
		}
	}
}
