/*
 * Handler that makes the notification activity refresh on every message, whatever its what or
 * data.
 */
package com.kakao.talk.activity;

final class NotificationRefreshHandler2 extends android.os.Handler {
    final NotificationBaseActivity activity;

    NotificationRefreshHandler2(NotificationBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        super.handleMessage(message);
        this.activity.refresh();
    }
}
