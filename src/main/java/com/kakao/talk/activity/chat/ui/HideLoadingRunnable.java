/*
 * Posted by LoadingMessageHandler when waiting ends. It stops the loading frames if the indicator
 * still holds an AnimationDrawable, then hides the indicator.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

final class HideLoadingRunnable implements Runnable {
    final ChatHeaderIndicators owner;

    HideLoadingRunnable(ChatHeaderIndicators chatHeaderIndicators) {
        this.owner = chatHeaderIndicators;
    }

    @Override
    public final void run() {
        Drawable drawable = this.owner.loadingIndicator.getDrawable();
        // The image may be the warning icon rather than the animation, so its type is checked
        // before stopping.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        this.owner.loadingIndicator.setVisibility(View.GONE);
    }
}
