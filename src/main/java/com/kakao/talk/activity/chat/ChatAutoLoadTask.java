/*
 * Executes only when the chat helper is not busy and the list is at its top, and then pages in
 * older chat logs.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentRunnable;

final class ChatAutoLoadTask extends SafeFragmentRunnable {
    final ChatRoomFragment chatFragment;

    ChatAutoLoadTask(final ChatRoomFragment chatRoomFragment, final BaseFragment baseFragment) {
        super(baseFragment);
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void execute() {
        // Both checks are read when the task runs, not when it was posted, so a stale post does
        // nothing if a load has started or the list has moved.
        if (!chatFragment.chatHelper.isBusy() && chatFragment.isAtTop()) {
            ChatRoomFragment.loadMoreChatLogs(chatFragment);
        }
    }
}
