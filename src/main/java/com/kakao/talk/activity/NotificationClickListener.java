package com.kakao.talk.activity;

import com.kakao.talk.activity.control.NotificationControlActivity;

final class NotificationClickListener implements android.view.View.OnClickListener {
    final MessageActivity activity;

    NotificationClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.activity.handleSettingClick();
        if ((MessageActivity.roomId <= 0) || (com.kakao.talk.util.ActivityHelper.getCurrentId() != MessageActivity.roomId)) {
            android.content.Intent intent = new android.content.Intent(this.activity.activity, NotificationControlActivity.class);
            this.activity.startActivity(intent);
            new com.kakao.talk.util.ToastUtils(this.activity.activity).show();
            this.activity.finish();
        } else {
            this.activity.finish();
        }
    }
}
