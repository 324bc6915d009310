/*
 * Routes the confirm button click to the activity's createAccount, passing nothing from the
 * clicked view.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ConfirmCreateClickListener implements View.OnClickListener {
	final ConfirmCreateKakaoAccountActivity activity;

	ConfirmCreateClickListener(ConfirmCreateKakaoAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.createAccount();
	}
}
