/*
 * Handles a successful store request. It reads the new log id from the response, broadcasts the
 * room id and that log id under TEXT_DRAFT_KEY, then asks the controller for the logs between the
 * known id and the new one.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.config.ProtocolKeys;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ToastUtils;

final class ChatStoreCallback extends ServerErrorHandler {
  final long roomId;
  final long logId;
  final ChatRoomFragment chatRoom;

  ChatStoreCallback(ChatRoomFragment chatRoomFragment, long rId, long lId) {
    chatRoom = chatRoomFragment;
    roomId = rId;
    logId = lId;
  }

  @Override
  public final boolean onSuccess(ReadableObject obj) {
    try {
      long lastId = obj.getLong(ProtocolKeys.LOG_ID);
      Long[] ids = new Long[] {roomId, lastId};
      NotificationCenter.getInstance().notifyWithData(ChatRoomController.TEXT_DRAFT_KEY, ids);
      chatRoom.controller.requestChatLogsBetween(logId, lastId);
    } catch (Exception e) {
      // Any failure, including a missing LOG_ID, ends in the network toast, and true is returned
      // either way.
      ToastUtils.show(R.string.error_message_for_network_is_unavailable, 0);
    }

    return true;
  }
}
