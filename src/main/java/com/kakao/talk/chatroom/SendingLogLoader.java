/*
 * Loads every stored sending log, in ascending _id order, into the manager's set and marks each
 * one as failed.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.log.AppLogger;

import java.util.Iterator;
import java.util.List;

final class SendingLogLoader
		implements Runnable {
	final SendingLogManager owner;

	SendingLogLoader(SendingLogManager paramSendingLogManager) {
		this.owner = paramSendingLogManager;
	}

	@Override
	public final void run() {
		try {
			List localList = ChatSendingLog.findAllOrdered("_id ASC");
			Iterator localIterator = localList.iterator();
			while (localIterator.hasNext()) {
				ChatSendingLog localChatSendingLog = (ChatSendingLog) localIterator.next();
				// The status changes in memory only; this task writes nothing back.
				localChatSendingLog.setStatus(SendingStatus.Failed);
				this.owner.sendingLogs.add(localChatSendingLog);
			}
		} catch (Exception localException) {
			// A failure partway through leaves the logs added so far in the set.
			AppLogger.error(localException);
		}
	}
}
