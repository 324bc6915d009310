/*
 * Dialog button listener for the terms screen; onClick is empty, so pressing a button takes no
 * action here.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.DialogInterface;

final class ItemStoreTermsDialogListener implements DialogInterface.OnClickListener {
	ItemStoreTermsActivity activity;
	ItemStoreTermsDialogListener(final ItemStoreTermsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {}
}
