/*
 * When the dialog's OK button is pressed, clears the account input field of the activity behind
 * the owning ExistingAccountCallback.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.content.DialogInterface;

final class ExistingAccountOkListener implements DialogInterface.OnClickListener {
	final ExistingAccountCallback owner;

	ExistingAccountOkListener(ExistingAccountCallback cb) {
		this.owner = cb;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
        owner.activity.accountInput.setText("");
	}
}
