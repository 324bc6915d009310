/*
 * Routes the email step 2 button click to the activity's submitPasscode.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class VerifyEmailStep2ClickListener implements View.OnClickListener {
	final VerifyEmailStep2Activity activity;

	VerifyEmailStep2ClickListener(VerifyEmailStep2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.submitPasscode();
	}
}
