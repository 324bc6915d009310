/*
 * Posted 100 ms after a list child resumes. It hands that child's tabSyncTask to
 * TaskQueue.postHeavy instead of running it directly.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.util.TaskQueue;

final class ChildListUnregisterRunnable implements Runnable {
	final MainTabChildListActivity activity;

	ChildListUnregisterRunnable(MainTabChildListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TaskQueue.getInstance().postHeavy(((MainTabChildListActivity) this.activity).tabSyncTask);
	}
}
