/*
 * Runs FriendEditNameActivity.runUpdateTask and then finishes the edit screen; FriendEditNameTask
 * passes it as the callback beside SaveFriendNameRunnable.
 */
package com.kakao.talk.activity.friend;

final class FinishEditNameRunnable implements Runnable {
    final FriendEditNameTask owner;

    FinishEditNameRunnable(final FriendEditNameTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FriendEditNameActivity.runUpdateTask(owner.activity);
        owner.activity.finish();
    }
}
