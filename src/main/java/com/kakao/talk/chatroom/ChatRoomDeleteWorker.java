/*
 * Deletes the stored chat logs and pending sending logs of the controller's room in one database
 * transaction, then removes the room's resource directory, which is named by the room id.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.ResourceRepository;

final class ChatRoomDeleteWorker
		implements Runnable {
	final ChatRoomDeleteTask parent;

	ChatRoomDeleteWorker(ChatRoomDeleteTask paramChatRoomDeleteTask) {
		this.parent = paramChatRoomDeleteTask;
	}

	@Override
	public final void run() {
		DatabaseWrapper localDatabaseWrapper = ChatRoom.getDAO().getDatabase();
		localDatabaseWrapper.beginTransaction();
		try {
			try {
				ChatLogQueries.deleteChatLogs(this.parent.loader.chatRoom.getId());
				SendingLogManager.getInstance().removeByRoom(this.parent.loader.chatRoom.getId());
				// Marked successful only after both deletions succeed; if either throws,
				// endTransaction runs without this mark and both deletions are rolled back.
				localDatabaseWrapper.setTransactionSuccessful();
			} finally {
				localDatabaseWrapper.endTransaction();
			}
			// Reached only when the transaction ended without an exception; any exception, from
			// the database or from this removal, is logged and not rethrown.
			ResourceRepository.getInstance().removeDirectory(String.valueOf(this.parent.loader.chatRoom.getId()));
		} catch (Exception localException) {
			AppLogger.error(localException);
		}
	}
}
