/*
 * Forwards a click on the third action button of the direct room information screen to the
 * activity, ignoring the clicked view.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class DirectChatRoomThirdActionListener implements View.OnClickListener {
   final DirectChatRoomInformationActivity activity;

   DirectChatRoomThirdActionListener(DirectChatRoomInformationActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.onThirdActionClick();
   }
}
