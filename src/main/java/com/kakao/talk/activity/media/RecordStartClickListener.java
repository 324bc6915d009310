/*
 * Starts the recorder when one exists, then hides and disables the start button either way so it
 * cannot be pressed again.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordStartClickListener implements View.OnClickListener {
	final RecordActivity activity;
	
	RecordStartClickListener(final RecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		// While recorder is null, the click only hides and disables the button.
		if (activity.recorder != null) {
			activity.recorder.start();
		}
		activity.startButton.setVisibility(View.INVISIBLE);
		activity.startButton.setEnabled(false);
	}
}
