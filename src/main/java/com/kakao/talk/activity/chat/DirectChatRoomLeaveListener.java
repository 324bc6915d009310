package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.log.AppLogger;

import java.io.IOException;

/**
 * Leaves the room; an IOException is only logged.
 */
final class DirectChatRoomLeaveListener implements View.OnClickListener {
   final DirectChatRoomInformationActivity activity;

   DirectChatRoomLeaveListener(DirectChatRoomInformationActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      try {
         this.activity.leaveChatRoom();
      } catch (IOException e) {
         AppLogger.error(e);
      }
   }
}
