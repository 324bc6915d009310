/*
 * Fires every 100 ms once RecordAudioStartTask schedules it. While the activity's
 * progressTickHandler is set, each run sends that handler an empty message from the timer thread.
 */
package com.kakao.talk.activity.media;

import java.util.TimerTask;

final class RecordAudioProgressTickTask extends TimerTask {
	final RecordAudioStartTask task;
	
	RecordAudioProgressTickTask(final RecordAudioStartTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		if (task.activity.progressTickHandler != null) {
			task.activity.progressTickHandler.sendEmptyMessage(0);
		}
	}
}
