/*
 * Handler bound to the room list activity; it adds no message handling of its own and passes every
 * message to the base Handler.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.os.Message;

final class ChatRoomListHandler extends Handler {

   final ChatRoomListActivity activity;

   ChatRoomListHandler(ChatRoomListActivity chatRoomListActivity) {
      this.activity = chatRoomListActivity;
   }

   public final void handleMessage(Message message) {
      super.handleMessage(message);
   }
}
