/*
 * On a click, passes the fragment's input field to sendInput and then hides the keyboard; the
 * clicked view is ignored.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class ChatInputClickListener implements View.OnClickListener {
    final ChatRoomFragment chatFragment;

    ChatInputClickListener(final ChatRoomFragment chatRoomFragment) {
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        this.chatFragment.sendInput(this.chatFragment.inputField);
        this.chatFragment.hideKeyboard();
    }
}
