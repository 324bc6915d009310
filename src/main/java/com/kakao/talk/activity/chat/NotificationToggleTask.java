/*
 * Flips a chat room's alarm from the plus chat information screen. The enabled field holds the
 * alarm state before the click, so the state written is always its inverse; a null model makes the
 * task do nothing.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.network.ChatRequestSender;

final class NotificationToggleTask implements Runnable {
    final boolean enabled;
    final PlusChatNotificationListener parent;

    NotificationToggleTask(PlusChatNotificationListener plusChatNotificationListener, boolean z) {
        this.parent = plusChatNotificationListener;
        this.enabled = z;
    }

    @Override
    public final void run() {
        NotificationToggleCallback notificationToggleCallback = new NotificationToggleCallback(this);
        if (this.parent.activity.chatRoomModel != null) {
            // Plus chats flip the flag locally, refresh the notification and return without
            // contacting the server.
            if (this.parent.activity.chatRoomModel.isPlusChat()) {
                this.parent.activity.chatRoomModel.setAlarmOn(!this.enabled);
                PlusChatRoomInformationActivity.refreshNotification();
                return;
            }
            // Other rooms send the inverted state, and the local model and checkbox change only in
            // NotificationToggleCallback once the server succeeds.
            ChatRequestSender.updateChat(notificationToggleCallback, this.parent.activity.chatRoomModel.getId(), !this.enabled, this.parent.activity.chatRoomModel);
        }
    }
}
