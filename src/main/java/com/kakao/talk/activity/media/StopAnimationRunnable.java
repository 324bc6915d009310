/*
 * Stops an ImageLoadHandler's loading animation; it is posted to the main handler when the waiting
 * dialog is hidden.
 */
package com.kakao.talk.activity.media;

final class StopAnimationRunnable implements Runnable {
  final ImageLoadHandler loadHandler;

  StopAnimationRunnable(ImageLoadHandler loadHandler) {
    this.loadHandler = loadHandler;
  }

  @Override
  public final void run() {
    loadHandler.drawable.stop();
  }
}
