/*
 * Wraps the static ChatRoomFragment.reloadChatRoom call for one fragment so it can run as a
 * Runnable.
 */
package com.kakao.talk.activity.chat.ui;

final class ChatRoomReloadTask implements Runnable {
  final ChatRoomFragment chatRoom;

  ChatRoomReloadTask(ChatRoomFragment chatRoomFragment) {
    chatRoom = chatRoomFragment;
  }

  @Override
  public final void run() {
    ChatRoomFragment.reloadChatRoom(chatRoom);
  }
}
