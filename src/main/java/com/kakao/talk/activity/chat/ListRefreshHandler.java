/*
 * Refreshes the chat view's list on any message. The message contents are never read, so every
 * what code or payload has the same effect.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

final class ListRefreshHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment10;

    ListRefreshHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment10 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        this.fragment10.chatView.refreshList();
    }
}
