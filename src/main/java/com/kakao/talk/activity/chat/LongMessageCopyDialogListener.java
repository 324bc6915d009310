/*
 * Copies a long message's text to the clipboard when the first dialog entry is chosen. Index 0 is
 * the only entry LongMessageCopyListener adds, and other indexes do nothing.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;

import com.kakao.talk.compatibility.ClipboardHelper;

final class LongMessageCopyDialogListener implements DialogInterface.OnClickListener {
   final LongMessageCopyListener parent;
   final CharSequence text;

   LongMessageCopyDialogListener(LongMessageCopyListener longMessageCopyListener, CharSequence text) {
      this.parent = longMessageCopyListener;
      this.text = text;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch(which) {
      case 0:
         ClipboardHelper.getInstance().copyText(this.parent.activity.self, this.text);
      default:
      }
   }
}
