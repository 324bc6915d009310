package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.device.MorePreferences;

/**
 * Re-reads the more-tab badge count from the stored preferences on each message and shows it.
 */
final class BadgeUpdateHandler extends Handler {
    final MainTabActivity activity;

    BadgeUpdateHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.setTabBadgeCount(3, MorePreferences.getInstance().getBadgeCount());
    }
}
