/*
 * Waiting handler of MainTabActivity. For message what 0, it shows the waiting dialog and queues
 * PendingFetchRunnable on TaskQueue.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.TaskQueue;

final class MainTabHandler extends Handler {
	final MainTabActivity activity;

	MainTabHandler(MainTabActivity owner) {
		this.activity = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Every other what value is ignored.
		if (msg.what == 0) {
            this.activity.dialogUtils.show(R.string.message_for_waiting_dialog, false);
			TaskQueue.getInstance().post(new PendingFetchRunnable(this));
		}
	}
}
