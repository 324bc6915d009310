/*
 * Routes the step 2 button click to the activity's submitPasscode, passing nothing from the
 * clicked view.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.view.View;

final class ChangePasswordStep2ClickListener implements View.OnClickListener {
	final ChangePasswordStep2Activity activity;

	ChangePasswordStep2ClickListener(ChangePasswordStep2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.submitPasscode();
	}
}
