/*
 * Resets the playback display: the bar is set to activity.progressMs, the remaining label shows
 * the full durationSeconds, and resetPlayback is called afterwards.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class RecordAudioRemainingHandler extends Handler {
	final RecordAudioActivity activity;
	
	RecordAudioRemainingHandler(final RecordAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.playbackProgress.setProgress(activity.progressMs);
		activity.remainingView.setText(RecordAudioActivity.formatTime(activity.durationSeconds));
		activity.resetPlayback();
	}
}
