/*
 * Starts the walkie-talkie animation and makes its view visible. It then posts a DelayedLoadTask
 * on the fragment's handler to load more chat logs 300 ms later.
 */
package com.kakao.talk.activity.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentRunnable;

final class ShowAnimationTask extends SafeFragmentRunnable {
    final ChatRoomFragment fragment18;
    final AnimationDrawable animation;

    ShowAnimationTask(ChatRoomFragment fragment, BaseFragment baseFragment, AnimationDrawable animationDrawable) {
        super(baseFragment);
        this.fragment18 = fragment;
        this.animation = animationDrawable;
    }

    @Override public final void execute() {
        this.animation.start();
        this.fragment18.walkieTalkieView.setVisibility(View.VISIBLE);
        // DelayedLoadTask reaches the controller through this task's fragment18 field.
        this.fragment18.handler.postDelayed(new DelayedLoadTask(this, this.fragment18), 300);
    }
}
