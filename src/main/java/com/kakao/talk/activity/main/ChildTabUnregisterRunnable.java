/*
 * Posted 100 ms after a child tab resumes. It hands that child's tabSyncTask to
 * TaskQueue.postHeavy.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.util.TaskQueue;

final class ChildTabUnregisterRunnable implements Runnable {
	final MainTabChildActivity activity;

	ChildTabUnregisterRunnable(MainTabChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TaskQueue.getInstance().postHeavy(((MainTabChildActivity) this.activity).tabSyncTask);
	}
}
