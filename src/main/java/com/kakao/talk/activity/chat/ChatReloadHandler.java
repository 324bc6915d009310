/*
 * Reloads the whole chat room for every message it receives, whatever its code or payload, by
 * calling the fragment's static reloadChatRoom on the handler's thread.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

final class ChatReloadHandler extends SafeFragmentHandler {
    final ChatRoomFragment chatFragment;

    ChatReloadHandler(final ChatRoomFragment chatRoomFragment, final BaseFragment baseFragment) {
        super(baseFragment);
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void handleSafeMessage(final Message message) {
        ChatRoomFragment.reloadChatRoom(this.chatFragment);
    }
}
