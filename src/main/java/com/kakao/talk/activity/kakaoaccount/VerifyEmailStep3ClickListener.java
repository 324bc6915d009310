/*
 * Routes the email step 3 button click to the activity's submitPassword.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class VerifyEmailStep3ClickListener implements View.OnClickListener {
	final VerifyEmailStep3Activity activity;

	VerifyEmailStep3ClickListener(VerifyEmailStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.submitPassword();
	}
}
