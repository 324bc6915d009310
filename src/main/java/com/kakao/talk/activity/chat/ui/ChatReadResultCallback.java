/*
 * Success handler for the server request that ChatReadTask sends for rooms that are not new. It
 * reads that task's room and flag and repeats the local change ChatReadTask makes directly for new
 * rooms.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.chatroom.ChatRoomEditor;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;

/**
 * Applies the alert change locally once the server accepts it, saves it and notifies
 * listeners.
 */
final class ChatReadResultCallback extends ServerErrorHandler {
  final ChatReadTask task;

  ChatReadResultCallback(ChatReadTask chatReadTask) {
    super(true);
    task = chatReadTask;
  }

  @Override
  public final boolean onSuccess(ReadableObject obj) {
    // A read value of true turns the alarm off, the same inversion ChatReadTask applies.
    task.chatLog.setAlarmOn(!task.read);
    if (!task.chatLog.isUpdated()) {
      task.chatLog.markUpdated();
    }

    ChatRoomEditor editor = new ChatRoomEditor(task.chatLog.getId());
    editor.setName(task.chatLog.getV());
    editor.commit();
    NotificationCenter.getInstance().notify(ChatRoomFragment.CHAT_UPDATED_KEY);
    return true;
  }
}
