/*
 * Handler that passes each message's obj to ChatRoomActivity.showText. Senders must put a
 * CharSequence or null in obj, or the cast fails.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.os.Message;

final class ChatRoomMessageHandler extends Handler {
    final ChatRoomActivity activity;

    ChatRoomMessageHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.showText((CharSequence) message.obj);
    }
}
