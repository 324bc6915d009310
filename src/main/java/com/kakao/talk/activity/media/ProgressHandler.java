/*
 * Handler that sets ImageViewActivity's progress bar to each message's what value, so senders must
 * put the progress there.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;

final class ProgressHandler extends Handler {
  final ImageViewActivity activity;

  ProgressHandler(final ImageViewActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void handleMessage(android.os.Message msg) {
    activity.progressBar.setProgress(msg.what);
  }
}
