/*
 * Positive button of the existing-account dialog, which sends the user to
 * ChangePasswordStep1Activity for the callback's email.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ForgotPasswordClickListener implements DialogInterface.OnClickListener {
	final ExistingAccountCallback owner;

	ForgotPasswordClickListener(ExistingAccountCallback cb) {
		this.owner = cb;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// The email is saved before the next screen starts. The connect screen then finishes with
		// RESULT_OK.
		this.owner.activity.accountSettings.saveEmail(this.owner.email);
		this.owner.activity.startActivity(new Intent(this.owner.activity.context,
				ChangePasswordStep1Activity.class));
		this.owner.activity.setResult(Activity.RESULT_OK);
		this.owner.activity.finish();
	}
}
