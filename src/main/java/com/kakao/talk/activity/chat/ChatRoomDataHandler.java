/*
 * Receives a loaded ChatRoomController as a message payload, stores it on the activity and rebinds
 * the activity's fragment to it.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.ChatRoomController;

final class ChatRoomDataHandler extends Handler {

   final ChatRoomActivity activity;

   ChatRoomDataHandler(ChatRoomActivity chatRoomActivity) {
      this.activity = chatRoomActivity;
   }

   public final void handleMessage(Message message) {
      this.activity.chatRoom = (ChatRoomController)message.obj;
      // The fragment is reset before the new controller is bound, so it drops its old state first.
      this.activity.fragment.reset();
      this.activity.fragment.bindController(this.activity.chatRoom);
   }
}
