/*
 * Only button of the non-cancelable terms dialog. It cancels the dialog and then starts the terms
 * update flow from the main tab activity.
 */
package com.kakao.talk.activity.main;

import android.content.DialogInterface;

import com.kakao.talk.util.ActivityHelper;

final class UpdateTermsListener implements DialogInterface.OnClickListener {
	final MainTabActivity activity;
	UpdateTermsListener(MainTabActivity owner) { this.activity = owner; }

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		ActivityHelper.startTermsUpdate(this.activity);
	}
}
