/*
 * Registered for syncEvent, which syncTabs runs when a sync is skipped while disconnected. It
 * reloads chat rooms only when a pending push update is consumed.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.PushMessageManager;

final class SyncRunnable implements Runnable {
	final MainTabActivity activity;

	SyncRunnable(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (PushMessageManager.getInstance().consumePendingUpdate()) {
			ChatRoomManager.getInstance().reload();
		}
	}
}
