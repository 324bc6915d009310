/*
 * When the passcode is accepted, opens ChangePasswordStep3Activity and finishes step 2, handing
 * over the password given to this handler at construction.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class ChangePasswordStep2ResponseHandler extends ServerErrorHandler {
	final ChangePasswordStep2Activity activity;
	final String password;

	ChangePasswordStep2ResponseHandler(ChangePasswordStep2Activity activity, String password) {
		super(true);
		this.activity = activity;
		this.password = password;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		Intent intent = new Intent(this.activity.context, ChangePasswordStep3Activity.class);
		// The password travels as an intent extra under SecureStrings.EXTRA_PASSWORD; unlike step
		// 1, this handler leaves the verification state unchanged.
		intent.putExtra(SecureStrings.EXTRA_PASSWORD, this.password);
		this.activity.startActivity(intent);
		this.activity.context.finish();
		return true;
	}
}
