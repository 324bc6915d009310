/*
 * Stops the loading spinner's frame animation for a broadcast progress dialog. dismiss posts it to
 * the application's main handler rather than running it inline.
 */
package com.kakao.talk.activity.friend.picker;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStopRunnable implements Runnable {
    final BroadcastProgressDialog holder;
    final AnimationDrawable drawable;

    AnimationStopRunnable(BroadcastProgressDialog holder, AnimationDrawable animation) {
        this.holder = holder;
        this.drawable = animation;
    }

    @Override
    public final void run() {
        // The null check matches the start runnable: with no drawable there is nothing to stop.
        if (drawable != null) {
            drawable.stop();
        }
    }
}
