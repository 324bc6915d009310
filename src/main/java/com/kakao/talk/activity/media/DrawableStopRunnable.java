/*
 * Stops the frame animation held by a BackgroundClearHandler; that handler's hideWaitingDialog
 * posts it to the main handler.
 */
package com.kakao.talk.activity.media;

final class DrawableStopRunnable implements Runnable {
  final BackgroundClearHandler handler;

  DrawableStopRunnable(final BackgroundClearHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    handler.drawable.stop();
  }
}
