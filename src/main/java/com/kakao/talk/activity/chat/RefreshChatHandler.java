/*
 * On any message, clears the controller's draft, reloads the fragment's view and then refreshes
 * the chat list, so the list refresh always follows the draft clear and the view reload.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

final class RefreshChatHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment7;

    RefreshChatHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment7 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        this.fragment7.controller.clearDraft();
        this.fragment7.reloadView();
        this.fragment7.refreshChatList();
    }
}
