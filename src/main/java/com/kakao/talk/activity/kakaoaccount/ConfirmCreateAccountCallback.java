/*
 * Handles the server reply to the account-creation confirmation made from
 * ConfirmCreateKakaoAccountActivity. On success it calls the activity's handleSuccess with the
 * activity's email. In handleResult, a status of 11 first moves the user to the duplicated-account
 * screen, and then the base handler runs.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class ConfirmCreateAccountCallback extends ServerErrorHandler {
	final ConfirmCreateKakaoAccountActivity activity;

	ConfirmCreateAccountCallback(ConfirmCreateKakaoAccountActivity activity) {
		super(true);

		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject result) {
		this.activity.handleSuccess(this.activity.email, false);
		return true;
	}

	@Override
	public final boolean handleResult(ReadableObject result) throws MissingDataException {
		int code;
		try {
			// If the status can't be read, the exception is logged and the base handler alone
			// decides the outcome. Every path through this method ends in super.handleResult.
			code = result.getInt(SecureStrings.KEY_STATUS);
		} catch (Exception e) {
			AppLogger.error(e);
			return super.handleResult(result);
		}
		switch (code) {
			// Status 11 saves the email, opens DuplicatedKakaoAccountActivity, and closes this
			// screen with RESULT_OK. Any other status falls through to the base handler unchanged.
			case 11:
				this.activity.accountSettings.saveEmail(this.activity.email);
				this.activity.startActivity(new Intent(this.activity.context,
						DuplicatedKakaoAccountActivity.class));
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.finish();
				break;
			default:
				break;
		}
		return super.handleResult(result);
	}
}
