/*
 * Server reply handler for the alarm update that NotificationToggleTask sends for non-plus chats.
 * On success it reloads the chat room by id and sets the room's alarm and the screen checkbox to
 * the inverse of the task's pre-click state. It then refreshes the notification.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class NotificationToggleCallback extends ServerErrorHandler {
    final NotificationToggleTask task;

    NotificationToggleCallback(NotificationToggleTask notificationToggleTask) {
        super(true);
        this.task = notificationToggleTask;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) throws ChatLogException {
        this.task.parent.activity.chatRoom.replaceChatRoom(this.task.parent.activity.chatRoomModel.getId());
        ChatRoom chatRoom = this.task.parent.activity.chatRoom.getChatRoom();
        // If the reload yields no room, neither the model nor the checkbox changes.
        if (chatRoom != null) {
            chatRoom.setAlarmOn(!this.task.enabled);
            this.task.parent.checkBox.setChecked(!this.task.enabled);
            PlusChatRoomInformationActivity.refreshNotification();
        }
        return true;
    }
}
