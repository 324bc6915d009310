/*
 * Closes the connect picker; it is passed to the alert shown for an invalid intent.
 */
package com.kakao.talk.activity.friend.picker;

final class FinishRunnable implements Runnable {

    final ConnectBroadcastFriendsPickerActivity activity;

    FinishRunnable(ConnectBroadcastFriendsPickerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    final public void run() {
        activity.finish();
    }
}
