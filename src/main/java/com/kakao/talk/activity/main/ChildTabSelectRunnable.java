/*
 * Run for a non-list child tab. It broadcasts tabSelectEvent and saves the index only when the
 * stored current tab differs from getTabIndex, so nothing is sent for the tab already stored.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.util.NotificationCenter;

final class ChildTabSelectRunnable implements Runnable {
	final MainTabChildActivity activity;

	ChildTabSelectRunnable(MainTabChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.accountSettings.getCurrentTab() != this.activity.getTabIndex()) {
			NotificationCenter.getInstance().notifyWithData(MainTabActivity.tabSelectEvent,
					this.activity.getTabIndex());
			this.activity.accountSettings.setCurrentTab(this.activity.getTabIndex());
		}
	}
}
