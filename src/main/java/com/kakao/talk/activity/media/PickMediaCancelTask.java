/*
 * Ends the picker with result code 0, which is Activity.RESULT_CANCELED, telling the caller that
 * nothing was picked.
 */
package com.kakao.talk.activity.media;

final class PickMediaCancelTask implements Runnable {
	final PickMediaActivity activity;
	
	PickMediaCancelTask(final PickMediaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.setResult(0);
		activity.finish();
	}
}
