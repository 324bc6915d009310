/*
 * When the step 1 request succeeds, advances the shared state to VerifyingPasswordStep2, opens
 * ChangePasswordStep2Activity, sets RESULT_OK and finishes the current screen.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class ChangePasswordStep1ResponseHandler extends ServerErrorHandler {
	final ChangePasswordStep1Activity activity;

	ChangePasswordStep1ResponseHandler(ChangePasswordStep1Activity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		// The state is written before the next activity starts, so step 2 opens with code 5
		// already stored.
		this.activity.accountState.setState(AccountVerificationState.VerifyingPasswordStep2.getCode());
		Intent intent = new Intent(this.activity.context, ChangePasswordStep2Activity.class);
		this.activity.context.startActivity(intent);
		this.activity.setResult(-1);
		this.activity.context.finish();
		return true;
	}
}
