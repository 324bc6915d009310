/*
 * Finishes the given NotificationControlActivity when run and does nothing else.
 */
package com.kakao.talk.activity.control;

final class FinishActivityRunnable implements Runnable {
	final NotificationControlActivity activity;

	FinishActivityRunnable(NotificationControlActivity controlActivity) {
		activity = controlActivity;
	}

	@Override
	public final void run() {
		activity.finish();
	}

}
