/*
 * Plain handler for two message codes: 10000 sets the unread badge to the Integer in obj, and
 * 10001 refreshes the unread state only when its Integer is above zero.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.os.Message;

final class ChatMessageHandler extends Handler {
    final ChatRoomFragment chatFragment;

    ChatMessageHandler(final ChatRoomFragment chatRoomFragment) {
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void handleMessage(final Message message) {
        // Any other code is ignored.
        switch (message.what) {
            case 10000: {
                this.chatFragment.unreadBadge.setCount(((Integer)message.obj).intValue());
                break;
            }
            case 10001: {
                if (((Integer)message.obj).intValue() > 0) {
                    this.chatFragment.refreshUnreadState();
                    break;
                }
                break;
            }
        }
    }
}
