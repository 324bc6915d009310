/*
 * Success step for ShowWaitingRunnable. It saves the room's text with the send action key, hides
 * the waiting progress and then finishes the information activity.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.chatroom.ChatRoomController;

final class FinishRunnable implements Runnable {
    final ShowWaitingRunnable parent;

    FinishRunnable(ShowWaitingRunnable parent) {
        this.parent = parent;
    }

    @Override public final void run() {
        this.parent.activity.chatRoom.saveText(ChatRoomController.SEND_ACTION_KEY);
        this.parent.activity.helper.hideProgress();
        this.parent.activity.finish();
    }
}
