/*
 * Calls refresh on the activity owned by the scheduling runnable.
 */
package com.kakao.talk.activity.friend;

final class RefreshRunnable implements Runnable {
    final ScheduleRefreshRunnable owner;

    RefreshRunnable(final ScheduleRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.refresh();
    }
}
