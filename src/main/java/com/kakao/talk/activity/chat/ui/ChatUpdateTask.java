/*
 * A BaseRunnable that calls refreshChat on its fragment each time it runs, so a refresh can be
 * handed off as a task.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.util.BaseRunnable;

final class ChatUpdateTask extends BaseRunnable {
  final ChatRoomFragment chatRoom;

  ChatUpdateTask(ChatRoomFragment chatRoomFragment) {
    chatRoom = chatRoomFragment;
  }

  @Override
  public final void run() {
    chatRoom.refreshChat();
  }
}
