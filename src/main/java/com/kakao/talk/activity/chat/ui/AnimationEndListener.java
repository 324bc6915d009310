package com.kakao.talk.activity.chat.ui;

import android.view.animation.Animation;

/**
 * Runs the notice view's follow-up once its slide animation has ended.
 */
final class AnimationEndListener implements Animation.AnimationListener {
    final ChatNoticeView owner;
    final Runnable runnable;

    AnimationEndListener(ChatNoticeView chatNoticeView, Runnable runnable) {
        this.owner = chatNoticeView;
        this.runnable = runnable;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The follow-up is optional. With null, the end of the animation does nothing.
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
