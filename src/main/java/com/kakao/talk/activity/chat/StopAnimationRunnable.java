/*
 * Stops the walkie-talkie animation and hides its view, undoing the first two steps of
 * ShowAnimationTask. The delayed chat log load that task posted is not cancelled here.
 */
package com.kakao.talk.activity.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class StopAnimationRunnable implements Runnable {
    final ChatRoomFragment fragment;
    final AnimationDrawable animation;

    StopAnimationRunnable(ChatRoomFragment fragment, AnimationDrawable animationDrawable) {
        this.fragment = fragment;
        this.animation = animationDrawable;
    }

    @Override public final void run() {
        this.animation.stop();
        this.fragment.walkieTalkieView.setVisibility(View.GONE);
    }
}
