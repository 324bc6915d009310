/*
 * Refreshes the list activity's room list when run; the request handler posts it after a delay.
 */
package com.kakao.talk.activity.chat;

final class ChatRoomRefreshRunnable implements Runnable {

   final ChatRoomRequestHandler request;

   ChatRoomRefreshRunnable(ChatRoomRequestHandler request) {
      this.request = request;
   }

   public final void run() {
      this.request.activity.roomList.refresh();
   }
}
