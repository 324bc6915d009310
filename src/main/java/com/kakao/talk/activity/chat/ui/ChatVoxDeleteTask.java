/*
 * Performs the same delete as ChatMessageDeleteTask but first records VOX_CONFIRMED as true in
 * VoxPreferences, so the flag is saved even if deleteChatLog then fails. Only ids[0] is deleted.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.config.ProtocolKeys;
import com.kakao.talk.vox.config.VoxPreferences;

final class ChatVoxDeleteTask implements Runnable {
  final ChatRoomFragment chatRoom;
  final long[] ids;
  final long timestamp;

  ChatVoxDeleteTask(ChatRoomFragment chatRoomFragment, long[] idArray, long ts) {
    chatRoom = chatRoomFragment;
    ids = idArray;
    timestamp = ts;
  }

  @Override
  public final void run() {
    VoxPreferences.getInstance().putBoolean(ProtocolKeys.VOX_CONFIRMED, true);
    ChatRoomFragment.deleteChatLog(chatRoom, ids[0], timestamp);
  }
}
