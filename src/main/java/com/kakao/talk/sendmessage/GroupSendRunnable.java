/*
 * Final step of ChatMessageRequest for a new message. ChatRequestSender.createChatAndSend gets the
 * request's userIds, text, original flag and completed flag as they stand when run executes. It
 * also gets the upload item and emoticon captured at construction.
 */
package com.kakao.talk.sendmessage;

import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.ChatRequestSender;

final class GroupSendRunnable implements Runnable {
	final ChatMessageRequest request;
	final MessageHandler connection;
	final UploadItem uploadItem;
	final ItemResource emoticon;

	GroupSendRunnable(ChatMessageRequest request, MessageHandler connection, UploadItem uploadItem, ItemResource emoticon) {
		this.request = request;
		this.connection = connection;
		this.uploadItem = uploadItem;
		this.emoticon = emoticon;
	}

	@Override
	public final void run() {
		ChatRequestSender.getInstance().createChatAndSend(this.connection, request.userIds, request.text, uploadItem, request.isSendOriginal, emoticon, request.completed);
	}
}
