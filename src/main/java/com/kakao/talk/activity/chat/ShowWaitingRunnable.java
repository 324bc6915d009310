/*
 * Shows the waiting dialog, then has the chat room check unread state. It runs FinishRunnable on
 * success or NetworkErrorRunnable on a network failure, and both of these hide the dialog.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.orange.chaosland.R;

final class ShowWaitingRunnable implements Runnable {
    final ChatRoomInformationActivity activity;

    ShowWaitingRunnable(ChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        this.activity.helper.showProgress(R.string.message_for_waiting_dialog, false);
        this.activity.chatRoom.checkUnreadAndRun(new FinishRunnable(this), new NetworkErrorRunnable(this));
    }
}
