/*
 * Posted from LoadingMessageHandler.showWaitingDialog: starts the loading frames and makes the
 * indicator visible on the header handler's looper.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class ShowLoadingRunnable implements Runnable {
    final AnimationDrawable animation;
    final ChatHeaderIndicators owner;

    ShowLoadingRunnable(ChatHeaderIndicators chatHeaderIndicators, AnimationDrawable animationDrawable) {
        this.owner = chatHeaderIndicators;
        this.animation = animationDrawable;
    }

    @Override
    public final void run() {
        this.animation.start();
        this.owner.loadingIndicator.setVisibility(View.VISIBLE);
    }
}
