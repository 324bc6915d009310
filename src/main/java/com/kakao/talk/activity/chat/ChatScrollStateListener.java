/*
 * Watches the chat list's scrolling. Whenever the first row is visible it posts an auto-load task.
 * When scrolling reaches state 0, it scrolls to the bottom, loads older logs at the top, or else
 * resets the list position.
 */
package com.kakao.talk.activity.chat;

import android.widget.AbsListView;

final class ChatScrollStateListener implements AbsListView.OnScrollListener {
    final ChatRoomFragment chatFragment;

    ChatScrollStateListener(final ChatRoomFragment chatRoomFragment) {
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // The first row came into view: older logs are paged in once the list settles at the top.
        if (firstVisibleItem == 0 && totalItemCount > 0) {
            // onScroll fires many times, so several tasks can be queued; each one checks busy and
            // top again before it loads.
            this.chatFragment.handler.post(new ChatAutoLoadTask(this.chatFragment, this.chatFragment));
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        if (scrollState == 0) {
            // Bottom is checked before top, so a list that is at both ends scrolls to the bottom
            // and loads nothing.
            if (this.chatFragment.isAtBottom()) {
                ChatRoomFragment.scrollToBottom(this.chatFragment);
                return;
            }
            if (this.chatFragment.isAtTop()) {
                ChatRoomFragment.loadMoreChatLogs(this.chatFragment);
                return;
            }
            ChatRoomFragment.resetListPosition(this.chatFragment, 0);
        }
    }
}
