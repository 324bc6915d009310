/*
 * Stops the given animation drawable if one was passed; a null animation does nothing. The owning
 * item's views are never touched.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;

final class StopAnimationRunnable implements Runnable {
    final SendingMessageItem owner;
    final AnimationDrawable animation;

    StopAnimationRunnable(SendingMessageItem owner, AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public final void run() {
        if (this.animation != null) {
            this.animation.stop();
        }
    }
}
