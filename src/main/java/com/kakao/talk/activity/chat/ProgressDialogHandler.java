/*
 * Drives the information activity's progress dialog from messages: a what below 100 becomes the
 * progress value, and 100 or more dismisses dialog 1.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.os.Message;

final class ProgressDialogHandler extends Handler {

   final ChatRoomInformationActivity activity;

   ProgressDialogHandler(ChatRoomInformationActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message message) {
      if(message.what < 100) {
         activity.progressDialog.setProgress(message.what);
      } else {
         activity.dismissDialog(1);
      }
   }
}
