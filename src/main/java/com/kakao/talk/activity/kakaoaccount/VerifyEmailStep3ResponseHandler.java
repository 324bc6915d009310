/*
 * Handles the final email verification reply. Success calls requestPasswordChange with the
 * password held in accountState and the flag false. handleResult reads the error code and message,
 * and for code 11 shows the message in a dialog whose action restarts the flow through
 * VerifyEmailRestartRunnable.
 */
package com.kakao.talk.activity.kakaoaccount;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class VerifyEmailStep3ResponseHandler extends ServerErrorHandler {
	final VerifyEmailStep3Activity activity;

	VerifyEmailStep3ResponseHandler(VerifyEmailStep3Activity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		this.activity.requestPasswordChange(this.activity.accountState.getPassword(), false);
		return true;
	}

	@Override
	public final boolean handleResult(ReadableObject rs) throws MissingDataException {
		int code;
		String message;
		try {
			// Both values must be readable; if either read fails, the exception is logged and only
			// the base handling runs.
			code = rs.getInt(SecureStrings.KEY_ERROR_CODE);
			message = rs.getString(SecureStrings.KEY_ERROR_MESSAGE);
		}  catch (Exception e) {
			AppLogger.error(e);
			return super.handleResult(rs);
		}
		switch (code) {
			case 11:
				this.activity.dialogHelper.show(null, message, new VerifyEmailRestartRunnable(this));
				break;
		}
		return super.handleResult(rs);
	}
}
