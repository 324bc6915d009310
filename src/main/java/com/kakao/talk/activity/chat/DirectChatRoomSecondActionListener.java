/*
 * Forwards a click on the second action button of the direct room information screen to the
 * activity, ignoring the clicked view.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class DirectChatRoomSecondActionListener implements View.OnClickListener {
   final DirectChatRoomInformationActivity activity;

   DirectChatRoomSecondActionListener(DirectChatRoomInformationActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.onSecondActionClick();
   }
}
