package com.kakao.talk.activity.chat;

import android.os.Handler;

import com.kakao.talk.activity.chat.ui.ChatHeaderIndicators;
import com.kakao.talk.activity.chat.ui.LockState;

import java.util.Timer;

/**
 * Loading state of one room page: whether older logs are being paged in, the header's loading
 * handler the room's requests report to, and the list's scroll lock.
 */
final class ChatRoomHelper {
    final ChatRoomFragment fragment;
    final ChatHeaderIndicators header;
    /**
     * volatile: a write on one thread is seen by the next read on any other.
     */
    private volatile boolean busy;
    private LockState lockState = LockState.UnLocked;

    ChatRoomHelper(ChatRoomFragment fragment, ChatHeaderIndicators header) {
        this.fragment = fragment;
        this.header = header;
    }

    /** New data for the room arrived: a pending page load is over. */
    final void acknowledge() {
        busy = false;
    }

    final boolean isBusy() {
        return busy;
    }

    final void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** The handler the room's load requests report to; it drives the header's loading icon. */
    final Handler getHandler() {
        return header.getMessageHandler();
    }

    /**
     * Keeps the list on its last row until the rows are bound: the check runs every 100 ms and
     * stops once the row is selected.
     */
    final Timer startTimer() {
        // Stays Locking until setLockState moves it on.
        lockState = LockState.Locking;
        Timer timer = new Timer();
        // Index of the last row, or 0 for an empty list; for example, 25 rows gives 24.
        int position = Math.max(0, fragment.chatAdapter.getCount() - 1);
        // The first check runs at once. The task is handed its own timer so it can cancel it.
        timer.schedule(new ChatItemUpdateTask(fragment, position, fragment.listView, timer), 0L, 100L);
        return timer;
    }

    final void setLockState(LockState lockState) {
        this.lockState = lockState;
    }

    final LockState getLockState() {
        return lockState;
    }
}
