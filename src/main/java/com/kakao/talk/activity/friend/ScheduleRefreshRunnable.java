/*
 * Posts a RefreshRunnable on the activity's handler with a 200 ms delay, so the refresh runs later
 * on that handler.
 */
package com.kakao.talk.activity.friend;

final class ScheduleRefreshRunnable implements Runnable {
    final FriendsListActivity activity;

    ScheduleRefreshRunnable(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.postDelayed(new RefreshRunnable(this), 200L);
    }
}
