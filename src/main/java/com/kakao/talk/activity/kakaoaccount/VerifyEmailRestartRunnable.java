/*
 * Restarts email verification from the beginning: it resets the state to Unknown, opens
 * VerifyEmailStep1Activity and finishes the step 3 screen.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

final class VerifyEmailRestartRunnable implements Runnable {
	final VerifyEmailStep3ResponseHandler handler;

	VerifyEmailRestartRunnable(VerifyEmailStep3ResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		this.handler.activity.accountState.setState(AccountVerificationState.Unknown.getCode());
		this.handler.activity.startActivity(new Intent(this.handler.activity.context, VerifyEmailStep1Activity.class));
		this.handler.activity.finish();
	}
}
