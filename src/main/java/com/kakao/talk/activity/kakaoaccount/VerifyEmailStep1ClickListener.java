/*
 * Routes the email step 1 button click to the activity's sendVerificationEmail.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class VerifyEmailStep1ClickListener implements View.OnClickListener {
	final VerifyEmailStep1Activity activity;

	VerifyEmailStep1ClickListener(VerifyEmailStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.sendVerificationEmail();
	}
}
