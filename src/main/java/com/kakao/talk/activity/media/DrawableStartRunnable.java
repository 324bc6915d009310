/*
 * Starts the given frame animation when run, so the start can be posted to a handler instead of
 * being called directly.
 */
package com.kakao.talk.activity.media;

import android.graphics.drawable.AnimationDrawable;

final class DrawableStartRunnable implements Runnable {
  final AnimationDrawable drawable;

  DrawableStartRunnable(final AnimationDrawable drawable) {
    this.drawable = drawable;
  }

  @Override
  public final void run() {
    drawable.start();
  }
}
