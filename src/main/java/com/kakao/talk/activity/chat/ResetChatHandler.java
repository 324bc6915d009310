/*
 * On any message, clears the controller's draft, resets the chat view's list and then resets the
 * chat view through the fragment, in that order.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

    final class ResetChatHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment6;

    ResetChatHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment6 = fragment;
    }

        @Override public final void handleSafeMessage(Message message) {
            this.fragment6.controller.clearDraft();
            this.fragment6.chatView.resetList();
            ChatRoomFragment.resetChatView(this.fragment6);
        }
}
