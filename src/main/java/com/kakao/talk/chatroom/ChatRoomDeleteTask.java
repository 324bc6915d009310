/*
 * Clears a room's in-memory chat state on the calling thread, then queues the stored-data deletion
 * on the heavy task queue, with the caller's callback run after it.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.util.TaskQueue;

final class ChatRoomDeleteTask
		implements Runnable {
	final ChatRoomController loader;
	final Runnable callback;

	ChatRoomDeleteTask(ChatRoomController paramChatRoomManager, Runnable paramRunnable) {
		this.loader = paramChatRoomManager;
		this.callback = paramRunnable;
	}

	@Override
	public final void run() {
		ChatLog.clearCache();
		// Uses the id of the room the controller holds when run executes.
		ChatLogCache.getInstance().evictRoom(this.loader.chatRoom.getId());
		this.loader.initCollections();
		TaskQueue.getInstance().postHeavyWithResult(new ChatRoomDeleteWorker(this), this.callback);
	}
}
