/*
 * OK handler for the password-done dialog: it returns RESULT_OK and finishes the step 3 activity,
 * reached through the parent handler.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.DialogInterface;

final class PasswordDoneDialogListener implements DialogInterface.OnClickListener {
	final ChangePasswordDoneResponseHandler parent;

	PasswordDoneDialogListener(ChangePasswordDoneResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.parent.activity.setResult(-1);
		this.parent.activity.finish();
	}

}
