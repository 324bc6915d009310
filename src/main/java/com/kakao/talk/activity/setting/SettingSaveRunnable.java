/*
 * Runnable that sends a stored upload item through ChatRequestSender.sendMessageBody, passing the
 * stored message handler as the callback. Each run sends the same item again.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.chatroom.UploadItem;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.ChatRequestSender;

final class SettingSaveRunnable
        implements Runnable {
    final ProfileActivity profileActivity;
    final MessageHandler callback;
    final UploadItem value;

    SettingSaveRunnable(ProfileActivity activity, MessageHandler handler, UploadItem item) {
        this.profileActivity = activity;
        this.callback = handler;
        this.value = item;
    }

    @Override
    public final void run() {
        ChatRequestSender requestSender = this.profileActivity.requestSender;
        ChatRequestSender.sendMessageBody(this.callback, this.value);
    }
}
