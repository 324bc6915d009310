/*
 * MessageHandler whose response and error handlers both return false. Each time the waiting dialog
 * is hidden, it runs the owning RunnableTask's callback, if one is set, and then lets the base
 * class hide the dialog.
 */
package com.kakao.talk.util;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;

final class ChatTimerHandler extends MessageHandler {
	final RunnableTask owner;

	ChatTimerHandler(RunnableTask runnableTask) {
		super(true);
		this.owner = runnableTask;
	}
	
	@Override public final boolean handleResponse(Message msg) {
		return false;
	}

	@Override public final boolean handleError(Message msg) {
		return false;
	}
	
	@Override protected final void hideWaitingDialog(Message msg) {
		if (owner.callback != null)
			owner.callback.run();
		super.hideWaitingDialog(msg);
	}
}
