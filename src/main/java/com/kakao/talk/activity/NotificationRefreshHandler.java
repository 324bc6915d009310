/*
 * Lets the activity reload its notifications on the thread of the Looper this handler was created
 * on; default handling in super runs first, and the message is never read.
 */
package com.kakao.talk.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its content, triggers reloadNotifications on the activity.
 */
final class NotificationRefreshHandler extends Handler {
    private final NotificationBaseListActivity activity;

    NotificationRefreshHandler(NotificationBaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.reloadNotifications();
    }
}
