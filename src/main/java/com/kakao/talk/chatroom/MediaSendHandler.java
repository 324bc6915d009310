/*
 * Handles a media request's reply: the returned string is cached under the file key in a folder
 * named by the room id, and it is then sent as text through the chat room screen.
 */
package com.kakao.talk.chatroom;

import android.os.Message;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.ToastUtils;

final class MediaSendHandler
		extends MessageHandler {
	final ChatRoomController loader;
	final ResourceRepository cacheStore;
	final String fileKey;

	MediaSendHandler(ChatRoomController paramChatRoomManager, ResourceRepository paramFileCache, String paramString) {
		super(true);
		this.loader = paramChatRoomManager;
		this.cacheStore = paramFileCache;
		this.fileKey = paramString;
	}

	@Override
	public final boolean handleResponse(Message paramMessage)
			throws CacheException, java.io.IOException {
		// The message object must be a String.
		String str = (String) paramMessage.obj;
		// The string is cached before it is sent; the controller's context must be a
		// ChatRoomActivity for the cast on the next line.
		this.cacheStore.putString(this.fileKey, String.valueOf(this.loader.chatRoom.getId()), str);
		((ChatRoomActivity) this.loader.context).getFragment().getController().sendText(str);
		return true;
	}

	@Override
	public final boolean handleError(Message paramMessage) {
		// HTTP 404 gets its own toast, and every other failure gets the generic load-failure
		// toast.
		if (getHttpStatus() == 404) {
			ToastUtils.show(R.string.error_message_for_media_404);
		} else {
			ToastUtils.show(R.string.error_message_for_load_data_failure);
		}
		return true;
	}
}
