/*
 * Persists one sending log's current state inside a transaction. Sent logs are deleted if stored,
 * other stored logs are updated only when dirty, and logs with no row yet are created and given
 * their new id.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.log.AppLogger;

final class SendingLogSaveTask
		implements Runnable {
	final SendingLogManager owner;
	final ChatSendingLog log;

	SendingLogSaveTask(SendingLogManager paramSendingLogManager, ChatSendingLog paramChatSendingLog) {
		this.owner = paramSendingLogManager;
		this.log = paramChatSendingLog;
	}

	@Override
	public final void run() {
		DatabaseWrapper localDatabaseWrapper = ChatSendingLog.getDAO().getDatabase();
		localDatabaseWrapper.beginTransaction();
		try {
			if (this.log.getStatus() == SendingStatus.Sent) {
				// An id of 0 or less means there is no row yet, so a Sent log that was never
				// stored needs no work.
				if (this.log.getId() > 0L) {
					this.log.destroy();
				}
			} else if (this.log.getId() > 0L) {
				if (this.log.isDirty()) {
					this.log.update();
					this.log.clearDirty();
				}
			} else {
				this.log.setId(this.log.create());
				this.log.clearDirty();
			}
			localDatabaseWrapper.setTransactionSuccessful();
		} catch (Exception localException) {
			AppLogger.error(localException);
		} finally {
			localDatabaseWrapper.endTransaction();
		}
	}
}
