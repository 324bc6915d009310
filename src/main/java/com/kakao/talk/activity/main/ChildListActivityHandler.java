/*
 * Handler that MainTabChildListActivity registers for childTabEvent. On any message, it runs the
 * base handling and then refreshes that list activity.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

final class ChildListActivityHandler extends Handler {
	final MainTabChildListActivity activity;

	ChildListActivityHandler(MainTabChildListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
        super.handleMessage(msg);

		((MainTabChildListActivity) this.activity).refresh();
	}
}
