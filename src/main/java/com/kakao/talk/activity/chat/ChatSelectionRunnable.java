/*
 * Posted by the item update task. It resets the list position, selects the task's position 150
 * pixels below the top of the list, and then sets the chat helper's lock state to Locked.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.activity.chat.ui.LockState;
import com.kakao.talk.log.AppLogger;

final class ChatSelectionRunnable implements Runnable {
    final ChatItemUpdateTask task;

    ChatSelectionRunnable(final ChatItemUpdateTask chatItemUpdateTask) {
        this.task = chatItemUpdateTask;
    }

    @Override
    public final void run() {
        ChatRoomFragment.resetListPosition(this.task.chatFragment, 0);
        AppLogger.info("setSelectionFromTop, %s", this.task.position);
        this.task.chatFragment.listView.setSelectionFromTop(this.task.position, 150);
        this.task.chatFragment.chatHelper.setLockState(LockState.Locked);
    }
}
