/*
 * Registered on MainTabActivity's eventBus for refreshTabsEvent. When run, it requests device auth
 * with an ErrorFilterCallback.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.chatroom.PhoneAuthManager;

final class ConnectionCheckRunnable implements Runnable {
	final MainTabActivity activity;
	ConnectionCheckRunnable(MainTabActivity owner) {
		this.activity = owner;
	}

	@Override
	public final void run() {
		PhoneAuthManager.getInstance().requestDeviceAuth(new ErrorFilterCallback(this));
	}
}
