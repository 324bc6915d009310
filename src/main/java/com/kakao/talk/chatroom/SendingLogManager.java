/*
 * Keeps a process-wide in-memory set of chat sending logs that mirrors the chat_sending_logs
 * table. Creating the singleton queues SendingLogLoader on the database queue to fill the set from
 * storage. Adds and removals change the set at once and queue a SendingLogSaveTask to persist the
 * change. Room queries scan the whole set. release drops the singleton and empties the set, so the
 * next getInstance builds and reloads a new manager.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.TaskQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class SendingLogManager implements Releasable {
	/**
	 * Set back to null by release, so a later getInstance creates and registers a fresh manager.
	 */
	private static volatile SendingLogManager instance = null;
	/**
	 * The sorted set relies on ChatSendingLog ordering for both uniqueness and removal; the loader
	 * fills it on the database thread while the UI thread reads and changes it.
	 */
	Set sendingLogs = new ConcurrentSkipListSet();

	private SendingLogManager() {
		// The set starts empty and fills asynchronously, so reads made right after creation can
		// miss stored logs.
		TaskQueue.getInstance().postDb(new SendingLogLoader(this));
	}

	public static SendingLogManager getInstance() {
		// Double-checked creation on a volatile field.
		if (instance == null) {
			synchronized (SendingLogManager.class) {
				if (instance == null) {
					instance = new SendingLogManager();
					// Registered with the application so that release can be called on it.
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	@Override
	public final void release() {
		instance = null;
		try {
			if (this.sendingLogs != null) {
				this.sendingLogs.clear();
			}
		} catch (Exception localException) {
		}
	}

	public final void removeByRoom(long paramLong) {
		// Stored rows are deleted first. Matching in-memory logs are collected during the scan and
		// removed after it.
		ChatSendingLog.deleteByChatRoomId(paramLong);
		ArrayList<ChatSendingLog> localArrayList = new ArrayList<ChatSendingLog>();
		Iterator localIterator = this.sendingLogs.iterator();
		while (localIterator.hasNext()) {
			ChatSendingLog localChatSendingLog = (ChatSendingLog) localIterator.next();
			if (paramLong == localChatSendingLog.getChatRoomId()) {
				localArrayList.add(localChatSendingLog);
			}
		}
		this.sendingLogs.removeAll(localArrayList);
	}

	public final void addSendingLog(ChatSendingLog paramChatLog) {
		saveSendingLog(paramChatLog, false);
	}

	public final void addWithNotify(ChatSendingLog paramChatLog) {
		saveSendingLog(paramChatLog, true);
	}

	private void saveSendingLog(ChatSendingLog paramChatLog, boolean withNotify) {
		// A Sent log leaves the set and any other status adds it; adding an equal log again keeps
		// one entry.
		if (paramChatLog.getStatus() == SendingStatus.Sent) {
			this.sendingLogs.remove(paramChatLog);
		} else {
			this.sendingLogs.add(paramChatLog);
		}
		if (withNotify) {
			NotificationCenter.getInstance().notifyWithData(ChatRoomController.EVENT_CHAT_ITEM_FAILED, paramChatLog);
		}
		// The database write is queued after the memory change, so the set shows the change before
		// the row does.
		TaskQueue.getInstance().postDb(new SendingLogSaveTask(this, paramChatLog));
	}

	public final List getByRoom(long roomId) {
		// Returns a new list, so callers can change it without touching the set.
		List localArrayList = new ArrayList(this.sendingLogs.size());
		Iterator localIterator = this.sendingLogs.iterator();
		while (localIterator.hasNext()) {
			ChatSendingLog localChatSendingLog = (ChatSendingLog) localIterator.next();
			if (roomId == localChatSendingLog.getChatRoomId()) {
				localArrayList.add(localChatSendingLog);
			}
		}
		return localArrayList;
	}

	public final void truncate() {
		AppLogger.logError("truncate %s", "chat_sending_logs");
		// Empties the table directly, then release clears the memory state.
		ChatSendingLog.getDAO().getDatabase().execSQL(String.format("DELETE FROM %s", "chat_sending_logs"));
		release();
	}
}
