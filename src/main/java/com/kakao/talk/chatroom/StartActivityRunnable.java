/*
 * Acts as the first action of the update prompt in PhoneAuthManager.checkUpToDate. It logs tracker
 * event "A006" with value 1 and opens the app market intent from the given context.
 */
package com.kakao.talk.chatroom;

import android.content.Context;

import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.IntentUtils;

final class StartActivityRunnable implements Runnable {
   final PhoneAuthManager manager;
   final Context context;

   StartActivityRunnable(PhoneAuthManager manager, Context context) {
      this.manager = manager;
      this.context = context;
   }

   @Override
   public final void run() {
      Tracker.getInstance().trackEventWithMetadata("A006", 1, null, false);
      this.context.startActivity(IntentUtils.marketIntent());
   }
}
