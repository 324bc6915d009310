/*
 * Delayed step that starts the send to MessageSender's current receiver. The callback itself
 * serves as handler, so its replies keep advancing the sequence.
 */
package com.kakao.talk.sendmessage;

import android.os.Handler;

final class RetryRunnable implements Runnable {
	final MessageSenderCallback callback;
	final Handler handler;

	RetryRunnable(MessageSenderCallback callback, Handler handler) {
		this.callback = callback;
		this.handler = handler;
	}

	@Override
	public final void run() {
		callback.sender.startSending(this.handler, callback.sender.getCurrentId());
	}
}
