/*
 * Click handler that hands the whole leave step to the activity's leaveChatRoom; the clicked view
 * is not used.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

/**
 * Leaves the room.
 */
final class DirectChatRoomLeaveListener implements View.OnClickListener {
   final DirectChatRoomInformationActivity activity;

   DirectChatRoomLeaveListener(DirectChatRoomInformationActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.leaveChatRoom();
   }
}
