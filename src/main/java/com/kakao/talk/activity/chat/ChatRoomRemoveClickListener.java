/*
 * Whichever dialog button it is attached to, it passes the stored room id and row view to the
 * activity's removeRoomItem and ignores which.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;
import android.view.View;

final class ChatRoomRemoveClickListener implements DialogInterface.OnClickListener {

   final ChatRoomListActivity activity;
   final long roomId;
   final View view;

   ChatRoomRemoveClickListener(ChatRoomListActivity activity, long roomId, View view) {
      this.activity = activity;
      this.roomId = roomId;
      this.view = view;
   }

   public final void onClick(DialogInterface dialog, int which) {
      ChatRoomListActivity.removeRoomItem(this.activity, this.roomId, this.view);
   }
}
