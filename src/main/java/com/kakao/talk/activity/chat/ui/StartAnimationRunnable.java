/*
 * With a non-null animation, hides the owning item's unread view, shows its photo and starts the
 * frames. A null animation leaves the row untouched.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationRunnable implements Runnable {
    final SendingMessageItem owner;
    final AnimationDrawable animation;

    StartAnimationRunnable(SendingMessageItem owner, AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public final void run() {
        if (this.animation != null) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.owner.viewHolder.unreadView.setVisibility(8);
            this.owner.viewHolder.photo.setVisibility(0);
            this.animation.start();
        }
    }
}
