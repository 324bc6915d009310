/*
 * Stops the AnimationDrawable held by its AnimationStopHandler when run, so the stop can be posted
 * to the main thread.
 */
package com.kakao.talk.util;

final class AnimationStopRunnable implements Runnable {
    final AnimationStopHandler handler;

    AnimationStopRunnable(AnimationStopHandler handler) {
        this.handler = handler;
    }

    @Override public final void run() {
        handler.drawable.stop();
    }
}
