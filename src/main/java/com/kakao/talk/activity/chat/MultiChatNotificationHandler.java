/*
 * Handler that resyncs a notification checkbox with the room's stored alarm flag whenever any
 * message arrives. The message content is ignored, so any message works as a refresh signal.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

final class MultiChatNotificationHandler extends Handler {
    final ChatRoomInformationActivity activity;
    final CheckBox checkBox;

    MultiChatNotificationHandler(ChatRoomInformationActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.checkBox.setChecked(this.activity.chatRoom.getChatRoom().isAlarmOn());
    }
}
