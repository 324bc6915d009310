/*
 * Final step of ChatMessageRequest for an existing room. ChatRequestSender.sendMessage gets the
 * request's messageId, text and chatId as they stand when run executes, plus the upload item and
 * emoticon captured at construction. It runs directly, after an upload, or after the big-file
 * confirmation.
 */
package com.kakao.talk.sendmessage;

import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.ChatRequestSender;

final class SingleSendRunnable implements Runnable {
	final ChatMessageRequest request;
	final MessageHandler connection;
	final UploadItem uploadItem;
	final ItemResource emoticon;

	SingleSendRunnable(ChatMessageRequest request, MessageHandler connection, UploadItem uploadItem, ItemResource emoticon) {
		this.request = request;
		this.connection = connection;
		this.uploadItem = uploadItem;
		this.emoticon = emoticon;
	}

	@Override
	public final void run() {
		ChatRequestSender.getInstance().sendMessage(this.connection, request.messageId, request.text, request.chatId, uploadItem, emoticon);
	}
}
