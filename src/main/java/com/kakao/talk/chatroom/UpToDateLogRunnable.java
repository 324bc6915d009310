/*
 * Acts as the second action of the update prompt in checkUpToDate; it only logs tracker event
 * "A006" with value 2.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.tracker.Tracker;

final class UpToDateLogRunnable implements Runnable {
   final PhoneAuthManager manager;

   UpToDateLogRunnable(PhoneAuthManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      Tracker.getInstance().trackEventWithMetadata("A006", 2, null, false);
   }
}
