/*
 * Scheduled by RecordAudioStartTask every 1000 ms. On each run, if secondTickHandler is still set,
 * it posts an empty message to it from the timer thread.
 */
package com.kakao.talk.activity.media;

import java.util.TimerTask;

final class RecordAudioSecondTickTask extends TimerTask {
	final RecordAudioStartTask task;

	RecordAudioSecondTickTask(final RecordAudioStartTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		if (task.activity.secondTickHandler != null) {
			task.activity.secondTickHandler.sendEmptyMessage(0);
		}
	}
}
