/*
 * Runs on the scheduler's pool when a request's delay expires. Only if the request is still in
 * pendingRequests does its callback get what 1 with a LocoException, followed by the given
 * Runnable.
 */
package com.kakao.talk.loco;

final class TimeoutTask implements Runnable {
	final RequestScheduler scheduler;
	final LocoPacket request;
	final Runnable callback;

	TimeoutTask(RequestScheduler scheduler, LocoPacket request, Runnable runnable) {
		this.scheduler = scheduler;
		this.request = request;
		this.callback = runnable;
	}

	@Override
	public final void run() {
		ResponseCallback handlerCallback = (ResponseCallback) this.scheduler.pendingRequests.remove(this.request);
		if (handlerCallback != null) {
			handlerCallback.onResponse(1, new LocoException("Request timeout.",
					this.request));
			
			this.callback.run();
		}
	}
}
