package com.kakao.talk.activity.chat;

import android.view.View;

/**
 * Opens the edit mode of the chat list, where rows are checked and left together.
 */
final class EditChatRoomsClickListener implements View.OnClickListener {
   final ChatRoomListActivity activity;

   EditChatRoomsClickListener(ChatRoomListActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      // The list activity switches itself into edit mode. This listener holds no state.
      this.activity.openEditMode();
   }
}
