/*
 * When a dialog on ImageViewActivity closes, this reopens the waiting dialog if one is still
 * pending, then sends message 0 to the activity's handler if that handler exists.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;

import com.kakao.talk.orange.chaosland.R;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
  final ImageViewActivity activity;

  DialogDismissListener(final ImageViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (activity.waitingDialogPending) {
      activity.dialogHelper.show(R.string.message_for_waiting_dialog, false);
    }
    if (activity.handler != null) {
      activity.handler.sendEmptyMessage(0);
    }
  }
}
