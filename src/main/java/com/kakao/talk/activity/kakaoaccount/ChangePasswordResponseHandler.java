/*
 * On a successful reply, calls requestPasswordChange again with the activity's newPassword and the
 * flag true, then sets RESULT_OK without finishing the activity.
 */
package com.kakao.talk.activity.kakaoaccount;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class ChangePasswordResponseHandler extends ServerErrorHandler {
	final ChangePasswordStep3Activity activity;

	ChangePasswordResponseHandler(ChangePasswordStep3Activity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		this.activity.requestPasswordChange(this.activity.newPassword, true);
		this.activity.setResult(-1);
		return true;
	}
}
