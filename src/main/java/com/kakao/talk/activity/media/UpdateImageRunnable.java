/*
 * Lets ImageViewActivity.updateImage run later for the given activity, when posted to a handler or
 * thread.
 */
package com.kakao.talk.activity.media;

final class UpdateImageRunnable implements Runnable {
  final ImageViewActivity activity;

  UpdateImageRunnable(final ImageViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ImageViewActivity.updateImage(activity);
  }
}
