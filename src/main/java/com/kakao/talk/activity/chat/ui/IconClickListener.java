/*
 * Tap on the folded icon: slides the icon out with a DetailModeRunnable attached through
 * animateThen.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.view.animation.Animation;

final class IconClickListener implements View.OnClickListener {
    final ChatNoticeView owner;

    IconClickListener(ChatNoticeView chatNoticeView) {
        this.owner = chatNoticeView;
    }

    @Override
    public final void onClick(View view) {
        Animation createSlideOutAnimation = ChatNoticeView.createSlideOutAnimation();
        // The listener is attached before startAnimation so it is already in place when the
        // animation begins.
        this.owner.animateThen(createSlideOutAnimation, new DetailModeRunnable(this.owner));
        this.owner.iconLayout.startAnimation(createSlideOutAnimation);
    }
}
