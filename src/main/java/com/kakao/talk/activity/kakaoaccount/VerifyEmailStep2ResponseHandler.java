/*
 * On success, advances the shared state to VerifyingEmailStep3 and opens VerifyEmailStep3Activity
 * for a result with request code 105. The step 2 screen is not finished here.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class VerifyEmailStep2ResponseHandler extends ServerErrorHandler {
	final VerifyEmailStep2Activity activity;

	VerifyEmailStep2ResponseHandler(VerifyEmailStep2Activity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		this.activity.accountState.setState(AccountVerificationState.VerifyingEmailStep3.getCode());
		this.activity.context.startActivityForResult(new Intent(this.activity.context, VerifyEmailStep3Activity.class), 105);
		return true;
	}
}
