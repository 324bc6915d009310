package com.kakao.talk.http;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.kakao.talk.log.AppLogger;

/**
 * HttpTask를 요청하는 큐.
 *
 */
public final class RequestQueue {

	/**
	 * Lazily created without synchronization, so callers on different threads could create
	 * separate instances.
	 */
	private static RequestQueue instance;

	private ArrayList queue = new ArrayList();

	private Executor executor = Executors.newCachedThreadPool();


	public static RequestQueue getInstance() {
		if (instance == null) {
			instance = new RequestQueue();
		}
		return instance;
	}


	/**
	 * 요청을 큐에 넣고 다음 요청을 실행한다.
	 */
	public synchronized void enqueue(Runnable request) {
		// The list is guarded by this object's lock, since it is touched from both callers and worker threads.
		queue.add(request);
		dispatchNext();
	}


	/**
	 * Takes the oldest task and hands it to a cached pool, which runs it at once. Tasks are not
	 * serialized, so many may run in parallel.
	 */
	private synchronized void dispatchNext() {
		if (!queue.isEmpty()) {
            Runnable request = null;
            try {
                request = (Runnable) queue.remove(0);
            } catch (IndexOutOfBoundsException e) {
                AppLogger.error(e);
            }
            if (request != null) {
                executor.execute(request);
            }
		}
	}


	public void onRequestFinished() {
		// Called by each finished task; it starts another waiting task if there is one.
		dispatchNext();
	}
}
