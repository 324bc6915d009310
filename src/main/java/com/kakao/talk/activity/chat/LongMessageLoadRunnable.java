/*
 * Loads a long message from a stored file into the activity's message field. The file type and
 * path come from intent extras and are resolved through ResourceRepository. A waiting dialog
 * covers the read and is dismissed in finally, even when the read fails.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.config.SecureStrings;

import java.io.File;
import java.io.IOException;

final class LongMessageLoadRunnable implements Runnable {
   final LongMessageActivity activity;
   final Intent intent;

   LongMessageLoadRunnable(LongMessageActivity longMessageActivity, Intent intent) {
      this.activity = longMessageActivity;
      this.intent = intent;
   }

   public final void run() {
      try {
         this.activity.dialogHelper.showWaitingDialog(R.string.message_for_waiting_dialog, true);
         String fileType = this.intent.getStringExtra(SecureStrings.EXTRA_FILE_TYPE);
         String filePath = this.intent.getStringExtra(SecureStrings.EXTRA_FILE_PATH);
         ResourceRepository.getInstance();
         File file = ResourceRepository.getFile(fileType, filePath);
         // Uses the commons-io overload that takes no charset, so the platform default charset
         // applies; on an IOException, message keeps its previous value.
         this.activity.message = org.apache.commons.io.FileUtils.readFileToString(file);
      } catch (IOException e) {
         AppLogger.error(e);
      } finally {
         this.activity.dialogHelper.dismissWaitingDialog();
      }

   }
}
