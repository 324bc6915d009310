/*
 * Forwards a click on the first action button of the multi-member room information screen to the
 * activity.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class MultiChatRoomFirstActionListener implements View.OnClickListener {
   final MultiChatRoomInformationActivity activity;

   MultiChatRoomFirstActionListener(MultiChatRoomInformationActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.onFirstActionClick();
   }
}
