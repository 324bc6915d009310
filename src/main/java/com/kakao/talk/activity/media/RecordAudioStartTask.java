/*
 * Switches the audio recorder into its recording state. It seeds the elapsed and remaining
 * counters as view tags, starts the two timers, and swaps the ready layout for the recording
 * layout.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import java.util.Timer;

final class RecordAudioStartTask implements Runnable {
	final RecordAudioActivity activity;
	
	RecordAudioStartTask(final RecordAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 0 and 60 are the starting elapsed count and the limit that the counter tags carry.
		activity.elapsedView.setTag(0);
		activity.remainingView.setTag(60);

		// Each java.util.Timer runs its tasks on its own background thread, and the tick tasks
		// only post messages to handlers from there.
		activity.secondTimer = new Timer();
		// A delay of 0 makes the first tick fire at once, with one-second ticks here and 100 ms
		// ticks below.
		activity.secondTimer.schedule(new RecordAudioSecondTickTask(this), 0, 1000);
		activity.progressTimer = new Timer();
		activity.progressTimer.schedule(new RecordAudioProgressTickTask(this), 0, 100);

		activity.waveContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		activity.readyContainer.setVisibility(View.GONE);
		activity.recordingContainer.setVisibility(View.VISIBLE);
	}
}
