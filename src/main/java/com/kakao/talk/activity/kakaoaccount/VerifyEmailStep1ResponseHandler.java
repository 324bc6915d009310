/*
 * On success, advances the shared state to VerifyingEmailStep2 and opens VerifyEmailStep2Activity
 * for a result with request code 105. Unlike the password steps, the current screen stays open
 * beneath it.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class VerifyEmailStep1ResponseHandler extends ServerErrorHandler {
	final VerifyEmailStep1Activity activity;

	VerifyEmailStep1ResponseHandler(VerifyEmailStep1Activity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		this.activity.accountState.setState(AccountVerificationState.VerifyingEmailStep2.getCode());
		this.activity.context.startActivityForResult(new Intent(this.activity.context, VerifyEmailStep2Activity.class), 105);
		return true;
	}
}
