/*
 * On a click, refreshes the unread state and then sends the text input, the reverse of the order
 * the editor action listener uses.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class ChatSendButtonListener implements View.OnClickListener {
    final ChatRoomFragment chatFragment;

    ChatSendButtonListener(final ChatRoomFragment chatRoomFragment) {
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        this.chatFragment.refreshUnreadState();
        ChatRoomFragment.sendTextInput(this.chatFragment);
    }
}
