/*
 * Forwards a click on the second action button of the multi-member room information screen to the
 * activity, ignoring the view.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class MultiChatRoomSecondActionListener implements View.OnClickListener {
   final MultiChatRoomInformationActivity activity;

   MultiChatRoomSecondActionListener(MultiChatRoomInformationActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.onSecondActionClick();
   }
}
