/*
 * Syncs the saved tab with a list child that has just resumed. If the current tab stored in
 * accountSettings differs from the child's index, it broadcasts tabSelectEvent with that index and
 * stores it. A repeated resume of the same tab therefore sends nothing.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.util.NotificationCenter;

final class ChildListTabSelectRunnable implements Runnable {
	final MainTabChildListActivity activity;

	ChildListTabSelectRunnable(MainTabChildListActivity activity) {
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
