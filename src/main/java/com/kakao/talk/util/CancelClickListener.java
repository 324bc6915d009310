/*
 * Dialog button handler that only cancels the dialog it belongs to.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
