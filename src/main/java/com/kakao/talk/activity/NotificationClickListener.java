/*
 * Click listener for the message screen's notification setting. After the activity handles the
 * setting click, it opens the notification-control screen or simply finishes.
 */
package com.kakao.talk.activity;

final class NotificationClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    NotificationClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.activity.handleSettingClick();
        // Opens the control screen with a toast when roomId is not positive or differs from the
        // current id; for example, roomId 5 with current id 5 only finishes.
        if ((MessageActivity.roomId <= 0) || (com.kakao.talk.util.ActivityHelper.getCurrentId() != MessageActivity.roomId)) {
            android.content.Intent intent = com.kakao.talk.util.IntentUtils.notificationControlIntent(this.activity.activity, "com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION", MessageActivity.roomId);
            this.activity.startActivity(intent);
            new com.kakao.talk.util.ToastUtils(this.activity.activity).show();
            this.activity.finish();
        } else {
            this.activity.finish();
        }
    }
}
