/*
 * Dialog button listener for ImageViewActivity whose onClick does nothing with the dialog, the
 * button or the activity it holds.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
  final ImageViewActivity activity;

  EmptyDialogClickListener(final ImageViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
