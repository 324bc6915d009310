/*
 * When a dialog closes, sends an empty message with what 0 to the information activity's handler
 * so the activity can react there.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

   final ChatRoomInformationActivity activity;

   DialogDismissListener(ChatRoomInformationActivity informationActivity) {
      this.activity = informationActivity;
   }

   public final void onDismiss(DialogInterface dialogInterface) {
      this.activity.handler.sendEmptyMessage(0);
   }
}
