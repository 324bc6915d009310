/*
 * On any message, runs the base Handler handling and then calls refresh on its
 * MainTabChildActivity. The activity registers it for childTabEvent.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

final class ChildActivityHandler extends Handler {
	final MainTabChildActivity activity;

	ChildActivityHandler(MainTabChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
        super.handleMessage(msg);

		((MainTabChildActivity) this.activity).refresh();
	}
}
