/*
 * Starts the AnimationDrawable it holds when run, so that a start call can be posted to a Handler.
 */
package com.kakao.talk.util;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStartRunnable implements Runnable {
    final AnimationDrawable drawable;
    AnimationStartRunnable(AnimationDrawable drawable) {
        this.drawable = drawable;
    }

    @Override public final void run() {
        drawable.start();
    }
}
