/*
 * Final send step of DirectSendRequest, run directly or after the long-message upload. When the
 * item has an uploaded path, the path goes into the extras under SecureStrings.ap and the
 * LongMessage type under SecureStrings.aq. The item is recorded on the request, where
 * MessageSenderCallback picks it up for later receivers. Then sendMultiChat is called with a new
 * connection.
 */
package com.kakao.talk.sendmessage;

import com.kakao.talk.chatroom.ContentType;
import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.ChatRequestSender;

final class LongMessageRunnable implements Runnable {
	final DirectSendRequest request;
	final UploadItem uploadItem;

	LongMessageRunnable(DirectSendRequest request, UploadItem uploadItem) {
		this.request = request;
		this.uploadItem = uploadItem;
	}

	@Override
	public final void run() {
		if (this.uploadItem.uploadedFilePath != null) {
			request.extras.put(SecureStrings.ap, new String[]{this.uploadItem.uploadedFilePath});
			request.extras.put(SecureStrings.aq, new String[]{ContentType.LongMessage.toString()});
		}

		if (request.uploadItem == null) {
			request.uploadItem = uploadItem;
		}

		ChatRequestSender.getInstance().sendMultiChat(request.createConnection(request.handler), request.messageId, request.userIds, request.extras, request.completed);
	}
}
