/*
 * A click listener that passes a tap straight to RecordActivity.resetRecording, with no checks of
 * its own.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordResetClickListener implements View.OnClickListener {
	final RecordActivity activity;

	RecordResetClickListener(final RecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.resetRecording();
	}
}
