/*
 * Runnable that stops the AnimationDrawable held by its ShowMoreDoneHandler, so that handler can
 * post the stop.
 */
package com.kakao.talk.activity.friend;

final class AnimationStopper implements Runnable {
    final ShowMoreDoneHandler handler;

    AnimationStopper(ShowMoreDoneHandler showMoreDoneHandler) {
        this.handler = showMoreDoneHandler;
    }

    @Override
    public final void run() {
        this.handler.animationDrawable.stop();
    }
}
