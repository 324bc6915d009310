/*
 * Applies one chat meta from a successful reply to the room named by the reply's chat id.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.chatroom.ChatMeta;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class SendLogHandler
		extends ServerErrorHandler {
	final ChatRoomController loader;

	SendLogHandler(ChatRoomController paramChatRoomManager, Handler paramHandler) {
		super(paramHandler);
		this.loader = paramChatRoomManager;
	}

	@Override
	public final boolean onSuccess(ReadableObject paramReadableObject)
			throws MissingDataException, DataTypeException {
		// The room id comes from the reply and not from the controller, so the edit can target any
		// room.
		long l = paramReadableObject.getLong(SecureStrings.KEY_CHAT_ID);
		ChatMeta localChatMeta = ChatMeta.parse(paramReadableObject.getReadableObject(SecureStrings.KEY_META));
		ChatRoomEditor localChatRoomEditor = new ChatRoomEditor(l);
		localChatRoomEditor.applyFilter(localChatMeta);
		// A missing or mistyped key throws earlier, before any commit happens.
		localChatRoomEditor.commit();
		return true;
	}
}
