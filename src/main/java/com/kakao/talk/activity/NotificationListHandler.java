package com.kakao.talk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Passes each message, after default handling, to the activity's refreshList.
 */
final class NotificationListHandler extends Handler {
    private final NotificationBaseListActivity activity;

    NotificationListHandler(NotificationBaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.refreshList(msg);
    }
}
