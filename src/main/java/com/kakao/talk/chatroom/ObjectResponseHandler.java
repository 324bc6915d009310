/*
 * Loads chat data from a successful reply through a ChatLogLoader. It always loads the latest
 * chat, then full chat logs for JSON-based replies or the latest message for map-based ones, and
 * finally runs the loader's tasks with the callback.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.StorageType;

import org.json.JSONException;

final class ObjectResponseHandler
		extends ServerErrorHandler {
	final Runnable callback;

	ObjectResponseHandler(Runnable paramRunnable) {
		super(true);
		this.callback = paramRunnable;
	}

	@Override
	public final boolean onSuccess(ReadableObject paramReadableObject)
			throws MissingDataException, DataTypeException, JSONException {
		ChatLogLoader localChatLogLoader = new ChatLogLoader(paramReadableObject, (byte) 0);
		localChatLogLoader.loadLatestChat();
		if (paramReadableObject.getType() == StorageType.JsonBased) {
			localChatLogLoader.loadChatLogs();
		} else if (paramReadableObject.getType() == StorageType.MapBased) {
			localChatLogLoader.loadLatestMessage();
		} else {
			// Any other storage type throws here, so runTasks is not reached.
			throw new IllegalStateException("ObjectType is wrong.");
		}
		localChatLogLoader.runTasks(this.callback);
		return true;
	}
}
