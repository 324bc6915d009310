/*
 * Dispatches the chat room manager's changed event to the fragment on any message. The message
 * contents are never read, so each message posted to this handler causes exactly one dispatch.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.ChatRoomManager;

final class ShowRecordHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment19;

    ShowRecordHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment19 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        ChatRoomFragment.dispatchAction(this.fragment19, ChatRoomManager.EVENT_CHANGED);
    }
}
