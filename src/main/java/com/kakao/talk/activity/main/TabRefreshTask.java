/*
 * Syncs the tabs first, then lets the activity's event bus run whatever events are pending.
 */
package com.kakao.talk.activity.main;

final class TabRefreshTask implements Runnable {
    final MainTabActivity activity;

    TabRefreshTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.syncTabs();
        this.activity.eventBus.runPending();
    }
}
