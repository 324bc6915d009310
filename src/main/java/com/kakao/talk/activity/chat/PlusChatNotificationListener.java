/*
 * Click handler for the plus chat alarm checkbox. It captures the current alarm state and runs
 * NotificationToggleTask synchronously on the calling thread, passing itself so the task can reach
 * the activity and the checkbox.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.widget.CheckBox;

final class PlusChatNotificationListener implements View.OnClickListener {
    final PlusChatRoomInformationActivity activity;
    final CheckBox checkBox;

    PlusChatNotificationListener(PlusChatRoomInformationActivity plusChatRoomInformationActivity, CheckBox checkBox2) {
        this.activity = plusChatRoomInformationActivity;
        this.checkBox = checkBox2;
    }

    @Override
    public final void onClick(View view) {
        new NotificationToggleTask(this, this.activity.chatRoomModel.isAlarmOn()).run();
    }
}
