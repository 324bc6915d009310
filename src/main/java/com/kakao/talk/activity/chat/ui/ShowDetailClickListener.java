/*
 * Fold button handler: slides the icon in, switches to SUMMARY, then slides the panel out with an
 * IconModeRunnable attached through animateThen.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.view.animation.Animation;

final class ShowDetailClickListener implements View.OnClickListener {
    final ChatNoticeView owner;

    ShowDetailClickListener(ChatNoticeView chatNoticeView) {
        this.owner = chatNoticeView;
    }

    @Override
    public final void onClick(View view) {
        this.owner.iconLayout.startAnimation(ChatNoticeView.createSlideInAnimation());
        // SUMMARY keeps the panel visible so its slide-out can be seen, and leaves the icon
        // INVISIBLE until ICON mode shows it.
        this.owner.setMode(NoticeMode.SUMMARY);
        Animation createSlideOutAnimation = ChatNoticeView.createSlideOutAnimation();
        this.owner.animateThen(createSlideOutAnimation, new IconModeRunnable(this.owner));
        this.owner.noticeLayout.startAnimation(createSlideOutAnimation);
    }
}
