/*
 * Forwards a click on the record screen's action control straight to RecordActivity.performAction,
 * which decides what the action does.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordActionClickListener implements View.OnClickListener {
	final RecordActivity activity;
	
	RecordActionClickListener(final RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.performAction();
	}
}
