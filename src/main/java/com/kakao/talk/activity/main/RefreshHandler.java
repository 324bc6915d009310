/*
 * On any message, puts UnreadCounter's total unread count on the badge of tab index 1, so the
 * badge is refreshed whenever this handler is messaged, whatever the message holds.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.MessengerConnection;
import com.kakao.talk.chatroom.UnreadCounter;
import com.kakao.talk.util.ToastUtils;

final class RefreshHandler extends Handler {
    final MainTabActivity activity;

    RefreshHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.setTabBadgeCount(1, UnreadCounter.getInstance().getTotalUnreadCount());
        MessengerConnection.getInstance().isConnected();
        ToastUtils toastUtils = this.activity.dialogUtils;
    }
}
