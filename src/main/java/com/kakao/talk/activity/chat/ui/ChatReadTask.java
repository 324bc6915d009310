package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.util.NotificationCenter;

/**
 * Switches a chat room's alert (read = the alert is on now): a new room is changed locally, any
 * other room goes through the server first.
 */
final class ChatReadTask implements Runnable {
  final ChatRoom chatLog;
  final boolean read;

  ChatReadTask(ChatRoom chatRoomLog, boolean readFlag) {
    chatLog = chatRoomLog;
    read = readFlag;
  }

  @Override
  public final void run() {
    ChatReadResultCallback callback = new ChatReadResultCallback(this);
    if (chatLog != null) {
      // A new room is updated in place and listeners are notified without a server call.
      if (chatLog.isNew()) {
        chatLog.setAlarmOn(!read);
        if (!chatLog.isUpdated()) {
          chatLog.markUpdated();
        }

        NotificationCenter.getInstance().notify(ChatRoomFragment.CHAT_UPDATED_KEY);
      } else {
        ChatRequestSender.getInstance();
        // The server is asked to set the opposite of read; the local change happens in
        // ChatReadResultCallback on success.
        ChatRequestSender.updateChat(callback, chatLog.getId(), !read, chatLog);
      }
    }
  }
}
