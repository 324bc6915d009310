/*
 * Toggles the checked state of one row in the room edit list. The position is fixed at creation,
 * and the clicked view's tag must hold the check icon view that gets updated.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class EditChatRoomItemClickListener implements View.OnClickListener {

   final EditChatRoomListActivity activity;
   final int position;


   EditChatRoomItemClickListener(EditChatRoomListActivity editChatRoomListActivity, int position) {
      this.activity = editChatRoomListActivity;
      this.position = position;
   }

   public final void onClick(View v) {
      View checkIcon = (View)v.getTag();
      this.activity.toggleCheck(this.position, checkIcon);
   }
}
