/*
 * Turns a successful sync reply into chat log work by building a ChatLogLoader over the reply,
 * loading the latest chat and running the loader's queued tasks.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

import org.json.JSONException;

final class ChatLogSyncHandler
		extends ServerErrorHandler {
	final ChatRoomController loader;
	final Runnable callback;

	ChatLogSyncHandler(ChatRoomController paramChatRoomManager, Handler paramHandler) {
		super(paramHandler, true);
		this.loader = paramChatRoomManager;
		// The field is final and set to null, so runTasks always receives null here.
		this.callback = null;
	}

	@Override
	public final boolean onSuccess(ReadableObject paramReadableObject)
			throws MissingDataException, DataTypeException, JSONException {
		ChatLogLoader localChatLogLoader = new ChatLogLoader(paramReadableObject, (byte) 0);
		localChatLogLoader.loadLatestChat();
		localChatLogLoader.runTasks(this.callback);
		return true;
	}
}
