/*
 * Ignores the content of each message it receives and passes the fragment's input field to
 * sendInput, as the input click listener does, but does not hide the keyboard.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;

final class ChatRefreshHandler extends SafeFragmentHandler {
    final ChatRoomFragment chatFragment;

    ChatRefreshHandler(final ChatRoomFragment chatRoomFragment, final BaseFragment baseFragment) {
        super(baseFragment);
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void handleSafeMessage(final Message message) {
        this.chatFragment.sendInput(this.chatFragment.inputField);
    }
}
