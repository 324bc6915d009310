/*
 * Forwards a click on the first action button of the direct room information screen to the
 * activity; the clicked view is ignored.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class DirectChatRoomFirstActionListener implements View.OnClickListener {
   final DirectChatRoomInformationActivity activity;

   DirectChatRoomFirstActionListener(DirectChatRoomInformationActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.onFirstActionClick();
   }
}
