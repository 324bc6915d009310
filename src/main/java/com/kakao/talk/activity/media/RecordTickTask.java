/*
 * A timer task that posts an empty message to the activity's tickHandler on every run, from the
 * timer's thread.
 */
package com.kakao.talk.activity.media;

import java.util.TimerTask;

final class RecordTickTask extends TimerTask {
	final RecordActivity activity;
	
	RecordTickTask(final RecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.tickHandler.sendEmptyMessage(0);
	}
}
