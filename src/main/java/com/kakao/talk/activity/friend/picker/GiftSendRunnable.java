/*
 * Runs sendResult on the gift picker; it serves as the confirm action for sending to more than one
 * friend.
 */
package com.kakao.talk.activity.friend.picker;

final class GiftSendRunnable implements Runnable {

    final GiftFriendsPickerFragmentActivity activity;

    GiftSendRunnable(GiftFriendsPickerFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    final public void run() {
        activity.sendResult();
    }
}
