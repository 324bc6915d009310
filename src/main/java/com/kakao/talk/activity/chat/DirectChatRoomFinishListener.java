/*
 * Button handler on the direct room information screen that logs action 8 and then runs the
 * activity's finish-click logic, in that order.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class DirectChatRoomFinishListener implements View.OnClickListener {

   final DirectChatRoomInformationActivity activity;

   DirectChatRoomFinishListener(DirectChatRoomInformationActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.logAction(8);
      this.activity.onFinishClick();
   }
}
