/*
 * Runnable that SendingMessageItem posts to the main handler. When it runs, it starts the given
 * AnimationDrawable; a null drawable is ignored.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationTask implements Runnable {
  final SendingMessageItem item;
  final AnimationDrawable drawable;

  StartAnimationTask(SendingMessageItem sendingMessageItem, AnimationDrawable animationDrawable) {
    item = sendingMessageItem;
    drawable = animationDrawable;
  }

  @Override
  public final void run() {
    if (drawable != null) {
      drawable.start();
    }
  }
}
