/*
 * Runs sendResult on the chat picker; it serves as the confirm action for viral sends to several
 * friends.
 */
package com.kakao.talk.activity.friend.picker;

final class ConfirmSendRunnable implements Runnable {
    final ChatFriendsPickerFragmentActivity activity;
    
    ConfirmSendRunnable(ChatFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        activity.sendResult();
    }
}
