/*
 * A click listener that stops the audio recording through the activity's stopRecording whenever
 * its view is tapped, with no state check of its own.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordAudioToggleClickListener implements View.OnClickListener {
	final RecordAudioActivity activity;
	
	RecordAudioToggleClickListener(final RecordAudioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.stopRecording();
	}
}
