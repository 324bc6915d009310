/*
 * Cancels the dialog, whichever button was pressed; cancelling also dismisses it and fires any
 * cancel listener set on it.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.DialogInterface;

final class ItemStorePurchaseDialogCancelListener implements android.content.DialogInterface.OnClickListener {
	ItemStorePurchaseActivity activity;

	ItemStorePurchaseDialogCancelListener(final ItemStorePurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
