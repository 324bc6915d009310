/*
 * Dialog button handler that cancels the dialog and then calls exitApp on the CacheManager
 * singleton.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

final class CancelAndSyncClickListener implements DialogInterface.OnClickListener {
	@Override public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		CacheManager.getInstance().exitApp();
	}
}
