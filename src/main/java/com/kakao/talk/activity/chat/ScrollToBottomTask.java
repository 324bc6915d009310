/*
 * Scrolls the given list view to its last row when run. The count is read at run time, not when
 * the task is created, so rows added in between are included.
 */
package com.kakao.talk.activity.chat;

import android.widget.ListView;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentRunnable;

final class ScrollToBottomTask extends SafeFragmentRunnable {
    final ChatRoomFragment fragment23;
    final ListView listView;

    ScrollToBottomTask(ChatRoomFragment fragment, BaseFragment baseFragment, ListView listView) {
        super(baseFragment);
        this.fragment23 = fragment;
        this.listView = listView;
    }

    @Override public final void execute() {
        this.listView.setSelection(this.listView.getCount() - 1);
    }
}
