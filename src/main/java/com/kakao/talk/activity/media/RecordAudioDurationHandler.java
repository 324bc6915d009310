/*
 * Takes the clip length in milliseconds from msg.what and rounds it up to whole seconds, capped at
 * 60, for durationSeconds. It then swaps the countdown view for the timer view.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RecordAudioDurationHandler extends Handler {
	final RecordAudioActivity activity;
	
	RecordAudioDurationHandler(final RecordAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int millis = msg.what;
		// Adding 999 rounds up: 1001 ms gives 2, 1000 gives 1, and 60500 gives 61, which the cap
		// turns into 60.
		int seconds = (millis + 999) / 1000;
		activity.durationSeconds = seconds > 60 ? 60 : seconds;

		activity.countdownView.setVisibility(View.GONE);
		activity.timerView.setVisibility(View.VISIBLE);
	}
}
