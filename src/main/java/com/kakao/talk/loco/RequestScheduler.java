/*
 * Keeps each in-flight request, keyed by its packet, with the HandlerCallback that answers it and
 * a timeout on a scheduled thread pool. A reply path takes the entry out with cancel, TimeoutTask
 * takes it out when the delay expires, and cancelAll empties everything. Whichever removes the
 * entry from pendingRequests first is the only one that answers it.
 */
package com.kakao.talk.loco;

import android.os.Handler;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RequestScheduler {

	private final ScheduledExecutorService executor;
	final Map pendingRequests;

	private final Set timeoutFutures;

	public RequestScheduler(int numberOfThreads) {
		this.pendingRequests = new ConcurrentHashMap();
		this.timeoutFutures = new CopyOnWriteArraySet();
		this.executor = Executors.newScheduledThreadPool(numberOfThreads);
	}

	public final ResponseCallback schedule(LocoPacket packet, Handler handler,
			long timeout, Runnable callback) {
		HandlerCallback handlerCallback = null;
		// With a null handler nothing is tracked and null is returned, so the request never times
		// out.
		if (handler != null) {
			handlerCallback = new HandlerCallback(handler);
			// Stored before the timeout is scheduled, so even a zero delay finds the entry.
			this.pendingRequests.put(packet, handlerCallback);
			ScheduledFuture timeoutFuture = this.executor.schedule(
					new TimeoutTask(this, packet, callback), timeout, TimeUnit.MILLISECONDS);
			handlerCallback.setTimeoutFuture(timeoutFuture);
			this.timeoutFutures.add(timeoutFuture);
		}
		return handlerCallback;
	}

	
	/**
	 * Returns null when the request was already answered, timed out or cancelled; cancel(true)
	 * interrupts a timeout task that is already running.
	 */
	public final ResponseCallback cancel(LocoPacket packet) {
		ResponseCallback handlerCallback = (ResponseCallback) this.pendingRequests.remove(packet);
		if (handlerCallback != null) {
			ScheduledFuture timeoutFuture = ((HandlerCallback) handlerCallback).getTimeoutFuture();
			if (timeoutFuture != null) {
				timeoutFuture.cancel(true);
			}
			this.timeoutFutures.remove(timeoutFuture);
		}
		return handlerCallback;
	}

	
	/**
	 * Fails every pending request with what=1 and a "Cancel requested job." exception, removing
	 * each request as it is answered, and empties the timeout set.
	 */
	public final void cancelAll() {
		synchronized (this.timeoutFutures) {
			for (ScheduledFuture future : (Set<ScheduledFuture>) this.timeoutFutures) {
				future.cancel(true);
			}
			this.timeoutFutures.clear();
			for (Iterator iterator = this.pendingRequests
					.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// The two-argument remove skips entries a timeout or cancel took in the meantime,
				// so no request is answered twice.
				if (!((ConcurrentHashMap) this.pendingRequests).remove(entry.getKey(),
						entry.getValue())) {
					continue;
				}
				((ResponseCallback) entry.getValue()).onResponse(
						1,
						new LocoException(
								new StringBuilder()
										.append("Cancel requested job.")
										.toString(), (LocoPacket) entry.getKey()));
			}
		}
	}
}
