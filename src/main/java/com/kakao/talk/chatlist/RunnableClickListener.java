package com.kakao.talk.chatlist;

import android.view.View;

/**
 * Row click that runs the runnable the row gave it.
 */
public final class RunnableClickListener implements View.OnClickListener {
    final ChatListViewItem item;
    final Runnable action;

    public RunnableClickListener(ChatListViewItem item, Runnable action) {
        this.item = item;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // A row without an action ignores the click instead of throwing.
        if (this.action != null) {
            this.action.run();
        }
    }
}
