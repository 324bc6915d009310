/*
 * Routes the step 3 button click to the activity's submitPassword, passing nothing from the
 * clicked view.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ChangePasswordStep3ClickListener implements View.OnClickListener {
	final ChangePasswordStep3Activity activity;

	ChangePasswordStep3ClickListener(ChangePasswordStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.submitPassword();
	}
}
