/*
 * Handles the server reply to an account-connect request for a given email. On success it calls
 * handleSuccess with that email. When handleResult sees status 12, it shows a dialog whose two
 * buttons are wired to ForgotPasswordClickListener and ExistingAccountOkListener, both of which
 * reach back through this callback's activity and email.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.app.AlertDialog;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class ExistingAccountCallback extends ServerErrorHandler {
	final ConnectKakaoAccountActivity activity;
	final String email;

	ExistingAccountCallback(ConnectKakaoAccountActivity activity, String s) {
		super(true);

		this.activity = activity;
		this.email = s;
	}

	@Override
	public final boolean onSuccess(ReadableObject result) {
		this.activity.handleSuccess(this.email, true);
		return true;
	}

	@Override
	public final boolean handleResult(ReadableObject result) throws MissingDataException {
		int code;
		// Stays null when the reply has no KEY_MESSAGE. The dialog then falls back to the local
		// string formatted with the email.
		String message = null;
		try {
			code = result.getInt(SecureStrings.KEY_STATUS);
			if (result.has(SecureStrings.KEY_MESSAGE))
				message = result.getString(SecureStrings.KEY_MESSAGE);
		} catch (Exception e) {
			AppLogger.error(e);
			return super.handleResult(result);
		}

		switch (code) {
			// For status 12, the positive button leads to password recovery and the negative
			// button clears the input. The dialog is shown before the base handler runs.
			case 12:
				AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context)
						.setTitle(R.string.title_for_confirm_kakao_account)
						.setMessage(message != null ? message :
								this.activity.getString(R.string.desc_for_exist_kakao_account, this.email))
						.setPositiveButton(R.string.button_for_forgot_password, new ForgotPasswordClickListener(this))
						.setNegativeButton(R.string.OK, new ExistingAccountOkListener(this));
				builder.show();
				break;
			default:
				break;
		}
		return super.handleResult(result);
	}
}
