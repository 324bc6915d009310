/*
 * Resets the chat input, refreshes the chat list and then asks the controller to load and refresh.
 * Results are posted to the chat view's handler, together with whether the fragment is resumed.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

final class ReloadChatHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment11;

    ReloadChatHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment11 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        this.fragment11.chatView.resetInput();
        this.fragment11.refreshChatList();
        this.fragment11.controller.loadAndRefresh(this.fragment11.chatView.getHandler(), ChatRoomFragment.isResumed(this.fragment11));
    }
}
