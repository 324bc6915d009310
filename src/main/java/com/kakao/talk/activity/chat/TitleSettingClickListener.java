/*
 * Save button handler for the room title setting screen; it only calls the activity's
 * onSaveClicked.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class TitleSettingClickListener implements View.OnClickListener {

   final ChatRoomTitleSettingActivity activity;

   TitleSettingClickListener(ChatRoomTitleSettingActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.onSaveClicked();
   }
}
