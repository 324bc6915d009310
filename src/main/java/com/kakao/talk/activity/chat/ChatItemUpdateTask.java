/*
 * Timer task that polls until the list view has caught up with its adapter, then posts a selection
 * of the target position and cancels its timer.
 */
package com.kakao.talk.activity.chat;

import android.widget.ListView;

import com.kakao.talk.log.AppLogger;

import java.util.Timer;
import java.util.TimerTask;

final class ChatItemUpdateTask extends TimerTask {
    final ChatRoomFragment chatFragment;
    final int position;
    final ListView listView;
    final Timer timer;

    ChatItemUpdateTask(final ChatRoomFragment chatRoomFragment, final int position,
                             final ListView listView, final Timer timer) {
        this.chatFragment = chatRoomFragment;
        this.position = position;
        this.listView = listView;
        this.timer = timer;
    }

    @Override
    public final void run() {
        AppLogger.info("updateChatItems %s, %s, %s, %s", this.position,
                this.chatFragment.chatAdapter.getCount(), this.listView.getHeaderViewsCount(), this.listView.getCount());
        // Example: position 10 with 1 header needs count - 1 > 11, so at least 13 rows, and at
        // least as many rows as the adapter has.
        if (this.listView.getCount() >= this.listView.getAdapter().getCount() && this.listView.getCount() - 1 > this.position + this.listView.getHeaderViewsCount()) {
            // A timer task runs on the timer's own thread, so the selection is posted to the root
            // view instead of being applied here.
            this.chatFragment.rootView.postDelayed(new ChatSelectionRunnable(this), 200L);
            this.timer.cancel();
        }
    }
}
