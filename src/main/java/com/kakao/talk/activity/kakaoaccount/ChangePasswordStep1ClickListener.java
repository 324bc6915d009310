/*
 * Routes the button click on password step 1 to the activity's sendVerificationEmail, passing
 * nothing from the clicked view.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ChangePasswordStep1ClickListener implements View.OnClickListener {
	final ChangePasswordStep1Activity activity;

	ChangePasswordStep1ClickListener(ChangePasswordStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.sendVerificationEmail();
	}
}
