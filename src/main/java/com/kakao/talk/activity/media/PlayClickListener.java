/*
 * Play button handler: it does not play directly but posts a DelayedPlayRunnable to the main
 * thread handler to run 500 ms later.
 */
package com.kakao.talk.activity.media;

import android.view.View;

import com.kakao.talk.application.GlobalApplication;

final class PlayClickListener implements View.OnClickListener {
    final VideoPlayerFragment fragment;

    PlayClickListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GlobalApplication.getInstance().getMainHandler().postDelayed(new DelayedPlayRunnable(this), 500L);
    }
}
