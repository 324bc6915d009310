/*
 * Checks whether an email can become the account's new address. A successful reply goes on to
 * requestAccountChange with that email and the flag false. handleResult inspects the server error
 * code, and for code 11 it records the email and switches to DuplicatedKakaoAccountActivity.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.Intent;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class DuplicateAccountResponseHandler extends ServerErrorHandler {
	final String email;
	final ChangeKakaoAccount account;

	DuplicateAccountResponseHandler(ChangeKakaoAccount account, String email) {
		super(true);
		this.account = account;
		this.email = email;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		account.requestAccountChange(this.email, false);
		return true;
	}

	@Override
	public final boolean handleResult(ReadableObject rs) throws MissingDataException {
		int code;
		try {
			// If the code is missing or unreadable, the exception is logged and only the base
			// handling runs.
			code = rs.getInt(SecureStrings.KEY_ERROR_CODE);
		} catch (Exception e) {
			AppLogger.error(e);
			return super.handleResult(rs);
		}
		// Every path, including code 11, still ends in super.handleResult.
		switch (code) {
			case 11:
				this.account.accountState.setEmail(this.email);
				this.account.startActivity(new Intent(this.account.context, DuplicatedKakaoAccountActivity.class));
				this.account.finish();
				break;
		}
		return super.handleResult(rs);
	}
}
