/*
 * Dialog button handler that cancels the dialog, sets the given activity's result to
 * RESULT_CANCELED and finishes that activity.
 */
package com.kakao.talk.util;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	
	FinishActivityClickListener(final Activity activity) {
		this.activity = activity;
	}
	
	@Override public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The result is set before finish so that it is the one returned.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
