/*
 * Shows the untitled broadcast-complete alert and attaches a DismissRunnable, so confirming the
 * alert closes the progress dialog and exits the picker.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.orange.chaosland.R;

final class CompleteRunnable implements Runnable {
    final BroadcastMessageHandler handler;

    CompleteRunnable(BroadcastMessageHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.dialogHelper.showAlert(null, handler.activity.getString(R.string.message_for_broadcast_message_complete), new DismissRunnable(this));
    }
}
