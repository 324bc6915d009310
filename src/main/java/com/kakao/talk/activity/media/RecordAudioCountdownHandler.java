/*
 * Advances the recording timer once per message, using view tags as counters: elapsedView holds
 * the seconds elapsed and remainingView holds the limit. RecordAudioStartTask seeds them with 0
 * and 60.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class RecordAudioCountdownHandler extends Handler {
	final RecordAudioActivity activity;
	
	RecordAudioCountdownHandler(final RecordAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int elapsed = (Integer)activity.elapsedView.getTag();
		// With tags 0 and 60, messages show elapsed values 0 through 60. The next message sees 61
		// > 60, pins the tags to 60 and 0, and reports that the limit was reached.
		if (elapsed > (Integer)activity.remainingView.getTag()) {
			activity.elapsedView.setTag(60);
			activity.remainingView.setTag(0);
			activity.onRecordLimitReached();
		} else {
			activity.playbackProgress.setProgress(elapsed);
			activity.elapsedView.setText(RecordAudioActivity.formatTime(elapsed));
			// For example, at elapsed 15 this shows formatTime(45) with a leading minus.
			activity.remainingView.setText("-" + RecordAudioActivity.formatTime((Integer) activity.remainingView.getTag() - elapsed));

			activity.elapsedView.setTag(elapsed + 1);
		}
	}
}
