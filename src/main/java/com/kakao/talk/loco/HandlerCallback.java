/*
 * Delivers a request's outcome to an Android Handler as a Message, with the given what and the
 * body as obj. It also carries the request's timeout future, so RequestScheduler.cancel can cancel
 * it.
 */
package com.kakao.talk.loco;

import android.os.Handler;

import java.util.concurrent.ScheduledFuture;

final class HandlerCallback implements ResponseCallback {
	private final Handler handler;
	private ScheduledFuture timeoutFuture;

	public HandlerCallback(Handler handler) {
		this.handler = handler;
	}

	public final void setTimeoutFuture(ScheduledFuture future) {
		this.timeoutFuture = future;
	}

	
	public final ScheduledFuture getTimeoutFuture() {
		return this.timeoutFuture;
	}

	@Override
	public final void onResponse(int what, Object body) {
		if (this.handler != null)
			this.handler.sendMessage(this.handler.obtainMessage(what, body));
	}
}
