/*
 * Acts on a counted range of missing logs. With no missing logs it only reloads the manager, and
 * only when asked to. Otherwise it sends updateSeen for the range and leaves the reply to
 * FetchResponseHandler.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.network.ChatRequestSender;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

final class MissingLogFetchTask
		implements Runnable {
	final ChatRoomController loader;
	final AtomicInteger missingCount;
	final boolean useCallback;
	final AtomicLong startLogId;
	final AtomicLong endLogId;

	MissingLogFetchTask(ChatRoomController paramChatRoomManager, AtomicInteger paramAtomicInteger, boolean paramBoolean, AtomicLong paramAtomicLong1, AtomicLong paramAtomicLong2) {
		this.loader = paramChatRoomManager;
		this.missingCount = paramAtomicInteger;
		this.useCallback = paramBoolean;
		this.startLogId = paramAtomicLong1;
		this.endLogId = paramAtomicLong2;
	}

	@Override
	public final void run() {
		int i = this.missingCount.get();
		// A count of zero or less skips the request.
		if (i <= 0) {
			if (this.useCallback) {
				ChatRoomManager.getInstance().reload();
			}
		} else {
			FetchFailureHandler localFetchFailureHandler = null;
			// Without a callback, the response handler is given a null Handler.
			if (this.useCallback) {
				localFetchFailureHandler = new FetchFailureHandler(this);
			}
			FetchResponseHandler localFetchResponseHandler = new FetchResponseHandler(this, localFetchFailureHandler);
			ChatRequestSender.getInstance();
			// Arguments are passed as room id, end id, start id and count; the response handler
			// reads the same atomics again.
			ChatRequestSender.updateSeen(localFetchResponseHandler, this.loader.chatRoom.getId(), this.endLogId.get(), this.startLogId.get(), i);
		}
	}
}
