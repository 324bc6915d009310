/*
 * After the final password change succeeds, resets the verification state and shows a confirmation
 * dialog. Its OK button, through PasswordDoneDialogListener, returns RESULT_OK and closes
 * ChangePasswordStep3Activity.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.app.AlertDialog;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;

final class ChangePasswordDoneResponseHandler extends ServerErrorHandler {
	final ChangePasswordStep3Activity activity;

	ChangePasswordDoneResponseHandler(ChangePasswordStep3Activity activity) {
		super(true);
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ReadableObject rs) {
		// Code 0 is stored before the dialog appears, so the state is already reset even if the
		// dialog is never confirmed.
		this.activity.accountState.setState(AccountVerificationState.Unknown.getCode());
		new AlertDialog.Builder(this.activity.context).setTitle(R.string.title_done_password).setMessage(this.activity.getString(R.string.alert_for_done_password)).setPositiveButton(R.string.OK, new PasswordDoneDialogListener(this)).show();
		return true;
	}
}
