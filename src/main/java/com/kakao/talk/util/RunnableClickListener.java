/*
 * Dialog button handler that cancels the dialog and then runs the given callback, skipping it when
 * the callback is null.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
	final Runnable callback;
	
	RunnableClickListener(final Runnable callback) {
		this.callback = callback;
	}
	
	@Override public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (callback != null)
			callback.run();
	}
}
