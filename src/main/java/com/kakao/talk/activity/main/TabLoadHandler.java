/*
 * On any message, runs MainTabActivity.refreshTabsEvent through the activity's event bus; the
 * message content is not read.
 */
package com.kakao.talk.activity.main;

import android.os.Handler;
import android.os.Message;

final class TabLoadHandler extends Handler {
    final MainTabActivity activity;

    TabLoadHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.eventBus.execute(MainTabActivity.refreshTabsEvent);
    }
}
