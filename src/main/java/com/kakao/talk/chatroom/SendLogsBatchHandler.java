/*
 * Applies a list of chat metas from a successful reply to the room named by the reply's chat id,
 * commits them together and then posts EVENT_CHAT_LOG_LOADED with that id.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.chatroom.ChatMeta;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;

final class SendLogsBatchHandler
		extends SilentServerHandler {
	final ChatRoomController loader;

	SendLogsBatchHandler(ChatRoomController paramChatRoomManager) {
		this.loader = paramChatRoomManager;
	}

	@Override
	public final boolean onSuccess(ReadableObject paramReadableObject)
			throws MissingDataException, DataTypeException {
		long l = paramReadableObject.getLong(SecureStrings.KEY_CHAT_ID);
		ChatRoomEditor localChatRoomEditor = new ChatRoomEditor(l);
		ReadableArray localReadableArray = paramReadableObject.getReadableArray(SecureStrings.KEY_METAS);
		// Every meta goes to the same editor; an empty array still commits and notifies.
		for (int i = 0; i < localReadableArray.length(); i++) {
			localChatRoomEditor.applyFilter(ChatMeta.parse(localReadableArray.getReadableObject(i)));
		}
		// There is one commit after the loop, so a parse error partway through the array throws
		// before anything is committed or announced.
		localChatRoomEditor.commit();
		NotificationCenter.getInstance().notifyWithData(ChatRoomController.EVENT_CHAT_LOG_LOADED, Long.valueOf(l));
		return true;
	}
}
