/*
 * Lighter than ReloadChatHandler: it resets the chat input and refreshes the chat list, but asks
 * the controller for no new load.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

    final class ResetListHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment12;

    ResetListHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment12 = fragment;
    }

        @Override public final void handleSafeMessage(Message message) {
            this.fragment12.chatView.resetInput();
            this.fragment12.refreshChatList();
        }
}
