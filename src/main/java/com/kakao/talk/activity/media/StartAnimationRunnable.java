/*
 * Starts a gallery page's loading animation. ImageGalleryItemFragment posts it to the main
 * handler, and StopAnimationRunnable later stops the same drawable.
 */
package com.kakao.talk.activity.media;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationRunnable implements Runnable {
  final ImageGalleryItemFragment fragment;
  final AnimationDrawable drawable;

  StartAnimationRunnable(final ImageGalleryItemFragment fragment, final AnimationDrawable drawable) {
    this.fragment = fragment;
    this.drawable = drawable;
  }

  @Override
  public final void run() {
    drawable.start();
  }
}
