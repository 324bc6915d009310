/*
 * Deletes one chat log through ChatRoomFragment.deleteChatLog with the stored timestamp. Only
 * ids[0] is used, so the array must be non-empty.
 */
package com.kakao.talk.activity.chat.ui;

final class ChatMessageDeleteTask implements Runnable {
  final ChatRoomFragment chatRoom;
  final long[] ids;
  final long timestamp;

  ChatMessageDeleteTask(ChatRoomFragment chatRoomFragment, long[] idArray, long ts) {
    chatRoom = chatRoomFragment;
    ids = idArray;
    timestamp = ts;
  }

  @Override
  public final void run() {
    ChatRoomFragment.deleteChatLog(chatRoom, ids[0], timestamp);
  }
}
