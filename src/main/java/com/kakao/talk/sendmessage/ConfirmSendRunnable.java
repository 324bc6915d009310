/*
 * Confirm action for the large-file dialog in ChatMessageRequest.startSend. It starts the upload
 * the user approved and hands over the send runnable to run after it.
 */
package com.kakao.talk.sendmessage;

import com.kakao.talk.chatroom.MediaUploader;
import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.http.MessageHandler;

final class ConfirmSendRunnable implements Runnable {
	final ChatMessageRequest request;
	final MessageHandler connection;
	final UploadItem uploadItem;
	/**
	 * Either a GroupSendRunnable or a SingleSendRunnable.
	 */
	final Runnable runnable;

	ConfirmSendRunnable(ChatMessageRequest request, MessageHandler connection, UploadItem uploadItem, Runnable sendRunnable) {
		this.request = request;
		this.connection = connection;
		this.uploadItem = uploadItem;
		this.runnable = sendRunnable;
	}

	@Override
	public final void run() {
		MediaUploader.getInstance().uploadMedia(connection, uploadItem, runnable);
	}
}
