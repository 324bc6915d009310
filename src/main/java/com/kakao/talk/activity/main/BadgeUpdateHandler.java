package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

/**
 * Re-reads the chat badge count from the shared room state on each message and shows it.
 */
final class BadgeUpdateHandler extends Handler {
    final MainTabActivity activity;

    BadgeUpdateHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        MainTabActivity.updateChatBadge(this.activity, MainTabActivity.getRoomState().getChatBadgeCount());
    }
}
