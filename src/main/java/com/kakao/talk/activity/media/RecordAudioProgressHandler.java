/*
 * Updates the playback display from a position in milliseconds carried in msg.what.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class RecordAudioProgressHandler extends Handler {
	final RecordAudioActivity activity;
	
	RecordAudioProgressHandler(final RecordAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int millis = msg.what;
		// Integer division truncates. At 3500 ms with durationSeconds 10, the elapsed label shows
		// formatTime(3) and the remaining label formatTime(7), while the bar gets the raw 3500.
		int seconds = millis / 1000;

		activity.playbackProgress.setProgress(millis);
		activity.elapsedView.setText(RecordAudioActivity.formatTime(seconds));
		activity.remainingView.setText(RecordAudioActivity.formatTime(activity.durationSeconds - seconds));
	}
}
