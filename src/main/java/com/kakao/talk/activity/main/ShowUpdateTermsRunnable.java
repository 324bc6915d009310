/*
 * Registered for updateTermsEvent. It shows the prebuilt terms dialog unless ActivityHelper
 * reports the terms update as already shown.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.util.ActivityHelper;

final class ShowUpdateTermsRunnable implements Runnable {
	final MainTabActivity activity;

	ShowUpdateTermsRunnable(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!ActivityHelper.isTermsUpdateShown()) {
			this.activity.updateTermsDialog.show();
		}
	}
}
