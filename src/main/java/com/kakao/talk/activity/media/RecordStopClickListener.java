/*
 * A click listener that ends the video recording through finishVideo, the same call the limit
 * listener makes.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordStopClickListener implements View.OnClickListener {
	final RecordActivity activity;
	
	RecordStopClickListener(final RecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finishVideo();
	}
}
