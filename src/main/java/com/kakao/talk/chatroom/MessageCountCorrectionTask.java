/*
 * Compares the room's last log id with the highest id that ChatMessageTracker holds for the room;
 * once the tracked id has caught up, it stores that id and zeroes the notification count.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.log.AppLogger;

final class MessageCountCorrectionTask
		implements Runnable {
	final ChatRoomController loader;

	MessageCountCorrectionTask(ChatRoomController paramChatRoomManager) {
		this.loader = paramChatRoomManager;
	}

	@Override
	public final void run() {
		long l1 = this.loader.chatRoom.getLastLogId();
		long l2 = ChatMessageTracker.getInstance().getMaxId(this.loader.chatRoom.getId());
		AppLogger.debug("correct message count. lastLogIdOfChatRoom:%d, lastLogIdOfSaved:%d", new Object[] {Long.valueOf(l1), Long.valueOf(l2)});
		// Equal ids also count as caught up; for example, 50 and 50 commits 50 with a count of 0.
		if (l2 >= l1) {
			ChatRoomEditor localChatRoomEditor = new ChatRoomEditor(this.loader.chatRoom.getId());
			localChatRoomEditor.setUserId(l2);
			localChatRoomEditor.setNotification(0);
			localChatRoomEditor.commit();
		}
	}
}
