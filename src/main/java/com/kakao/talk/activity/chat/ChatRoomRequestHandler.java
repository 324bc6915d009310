/*
 * Handles the server response for removing a room from the list. Success drops the room from
 * ChatRoomManager, an error puts the row view back, and on finish a room list refresh is posted
 * one second later.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import android.view.View;

import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class ChatRoomRequestHandler extends ServerErrorHandler {

   final ChatRoomListActivity activity;
   final long roomId;
   final View view;


   ChatRoomRequestHandler(ChatRoomListActivity activity, long roomId, View view) {
      this.activity = activity;
      this.roomId = roomId;
      this.view = view;
   }

   @Override
   public final boolean onSuccess(ReadableObject response) {
      ChatRoomManager.getInstance().removeRoom(roomId);
      return true;
   }

   @Override
   public final boolean handleError(Message message) throws MissingDataException {
      // Clearing the animation and requesting a layout restore the row before the base handler
      // deals with the error.
      view.clearAnimation();
      view.requestLayout();
      return super.handleError(message);
   }

   @Override
   protected final void onFinish(Message message) {
      super.onFinish(message);
      this.activity.handler.postDelayed(new ChatRoomRefreshRunnable(this), 1000L);
   }
}
