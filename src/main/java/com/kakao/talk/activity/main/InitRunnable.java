/*
 * Hands TaskQueue a pair: AppInitRunnable starts the services, paired with UiRefreshRunnable,
 * which dismisses the waiting dialog and builds the main tabs.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.util.TaskQueue;

final class InitRunnable implements Runnable {
    final MainTabActivity activity;

    InitRunnable(MainTabActivity mainTabActivity) {
        this.activity = mainTabActivity;
    }

    @Override
    public final void run() {
        TaskQueue.getInstance().postWithResult(new AppInitRunnable(this), new UiRefreshRunnable(this));
    }
}
