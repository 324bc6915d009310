/*
 * Puts the activity's loaded message into the text view after passing it through the emoticon
 * search, so it belongs after the message has been loaded.
 */
package com.kakao.talk.activity.chat;

import android.widget.TextView;

import com.kakao.talk.chatroom.EmoticonManager;

final class LongMessageTextRunnable implements Runnable {
   final LongMessageActivity activity;
   final TextView textView;

   LongMessageTextRunnable(LongMessageActivity longMessageActivity, TextView textView) {
      this.activity = longMessageActivity;
      this.textView = textView;
   }

   public final void run() {
      this.textView.setText(EmoticonManager.getInstance().search(this.activity.message));
   }
}
