/*
 * On any message, asks the activity to sync its tabs directly, without going through the event
 * bus; the message content is ignored.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

final class TabRefreshHandler extends Handler {
    final MainTabActivity activity;

    TabRefreshHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.syncTabs();
    }
}
