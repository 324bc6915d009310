/*
 * Search callback that forwards to the fragment's refresher task. It first copies its own
 * cancelled flag onto the refresher, so a cancellation made on this wrapper reaches it. It does
 * nothing while no refresher is set.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.widget.CancellableRunnable;

final class ListRefreshRunnable extends CancellableRunnable {
    final FriendsListFragment fragment;

    ListRefreshRunnable(FriendsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.refresher != null) {
            fragment.refresher.cancelled = this.cancelled;
            fragment.refresher.run();
        }
    }
}
