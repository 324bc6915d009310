/*
 * Posts the activity's sync notification key through NotificationCenter, unless the runnable was
 * cancelled or the activity is not active when it runs.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.widget.CancellableRunnable;

final class FriendsSyncRunnable extends CancellableRunnable {
    final FriendsListActivity activity;

    FriendsSyncRunnable(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.cancelled && this.activity.isActive) {
            NotificationCenter.getInstance().notify(this.activity.getSyncNotificationKey());
        }
    }
}
