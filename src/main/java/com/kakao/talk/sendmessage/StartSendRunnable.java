/*
 * Task-queue job that sends MessageSender's text or media to one receiver through a
 * BroadcastChatRequest, reusing the sender's upload item.
 */
package com.kakao.talk.sendmessage;

import android.os.Handler;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.ToastUtils;

import java.io.IOException;

final class StartSendRunnable implements Runnable {
	final MessageSender sender;
	final Handler handler;
	final long id;

	StartSendRunnable(MessageSender sender, Handler handler, long id) {
		this.sender = sender;
		this.handler = handler;
		this.id = id;
	}

	@Override
	public final void run() {
		try {
			BroadcastChatRequest request = new BroadcastChatRequest(this.handler, id, sender.text, sender.uri, sender.type);
			request.setSendItem(sender.sendItem);
			request.startSend();
			// Set only after startSend returns normally. On IOException the error is logged, an
			// upload error toast is shown, and currentRequest keeps its earlier value.
			sender.currentRequest = request;
		} catch (IOException e) {
			AppLogger.error(e);
			ToastUtils.showUploadError();
		}
	}
}
