/*
 * Wraps the activity's exitPicker in a Runnable so that the call can be posted or passed as a
 * callback.
 */
package com.kakao.talk.activity.friend.picker;

final class RefreshRunnable implements Runnable {
    final BaseBroadcastFriendsPickerActivity activity;

    RefreshRunnable(BaseBroadcastFriendsPickerActivity target) {
        super();
        this.activity = target;
    }

    @Override
    public final void run() {
        activity.exitPicker();
    }
}
