/*
 * Runs a chat export for the information activity. Action 1 builds a share intent and opens a
 * chooser for it with request code 103. Action 2 writes the chats to a file. Both steps are given
 * the activity's handler.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ChatExporter;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.log.AppLogger;

final class ExportRunnable implements Runnable {

   final int action;
   final boolean sendEmail;
   final ChatRoomInformationActivity activity;

   ExportRunnable(ChatRoomInformationActivity activity, int action, boolean sendEmail) {
      this.activity = activity;
      this.action = action;
      this.sendEmail = sendEmail;
   }

   public final void run() {
      try {
         if(this.action == 1) {
            Intent e = ChatExporter.createChatExportIntent(this.activity.chatRoom, this.sendEmail, this.activity.handler);
            if(e != null) {
               this.activity.startActivityForResult(Intent.createChooser(e, this.activity.getString(R.string.label_for_snapshot_friends_choose_email)), 103);
            }
         } else if(this.action == 2) {
            ChatExporter.saveChatsToFile(this.activity.chatRoom, this.activity.handler);
         }

         // Runs after either action, and also for any other action value; an exception skips it
         // and shows an error toast instead.
         this.activity.onExportFinished();
      } catch (Exception e) {
         AppLogger.error(e);
         ToastUtils.showErrorToast();
      }

   }
}
