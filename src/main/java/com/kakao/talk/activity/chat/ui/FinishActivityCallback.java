/*
 * When the server request succeeds, finishes the activity hosting the chat fragment. Its onSuccess
 * returns false, while the other callbacks here return true.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class FinishActivityCallback extends ServerErrorHandler {
  final ChatRoomFragment chatRoom;

  FinishActivityCallback(ChatRoomFragment chatRoomFragment) {
    super(true);
    chatRoom = chatRoomFragment;
  }

  @Override
  public final boolean onSuccess(ReadableObject obj) {
    chatRoom.activity.finish();
    return false;
  }
}
