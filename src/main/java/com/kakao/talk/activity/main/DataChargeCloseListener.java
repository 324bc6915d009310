package com.kakao.talk.activity.main;

import android.content.DialogInterface;

/**
 * Negative button of the data-charge dialog. It cancels the dialog and stores
 * setDataChargeAgreed(false).
 */
final class DataChargeCloseListener implements DialogInterface.OnClickListener {
	final MainTabActivity activity;
	DataChargeCloseListener(MainTabActivity owner) { this.activity = owner; }

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		this.activity.settings.setDataChargeAgreed(false);
	}
}
