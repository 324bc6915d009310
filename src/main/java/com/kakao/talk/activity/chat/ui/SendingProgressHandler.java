/*
 * Receives upload progress for one SendingMessageItem on the looper it was built with. msg.obj
 * must be a Double and is truncated, so 99.7 shows as 99 on the bar, while 100 or more switches to
 * the loading indicator. A hidden bar is first set up through updateProgress. Nothing happens
 * before the item is bound.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SendingProgressHandler extends Handler {
  final SendingMessageItem item;

  SendingProgressHandler(SendingMessageItem sendingMessageItem, Looper looper) {
    super(looper);
    item = sendingMessageItem;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    int progress = ((Double)msg.obj).intValue();
    if (item.viewHolder != null) {
      if (item.viewHolder.progressBar.getVisibility() != 0) {
        item.updateProgress();
      }

      if (progress < 100) {
        item.viewHolder.progressBar.setProgress(progress);
      } else {
        item.showLoadingIndicator();
      }

    }
  }
}
