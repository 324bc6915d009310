/*
 * Runs once the export confirmation is accepted and starts export action 1 with its flag set to
 * true.
 */
package com.kakao.talk.activity.chat;

final class ExportConfirmRunnable implements Runnable {

   final InformationMenuClickListener listener;

   ExportConfirmRunnable(InformationMenuClickListener informationMenuClickListener) {
      this.listener = informationMenuClickListener;
   }

   public final void run() {
      this.listener.activity.startExport(1, true);
   }
}
