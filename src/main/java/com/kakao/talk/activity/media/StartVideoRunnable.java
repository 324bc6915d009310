/*
 * Delayed step of launchVideoIntent that closes the gallery's waiting dialog and then starts the
 * viewer intent.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class StartVideoRunnable implements Runnable {
    final Intent intent;
    final VideoPlayerFragment fragment;

    StartVideoRunnable(VideoPlayerFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            this.fragment.galleryActivity.toastUtils.dismissWaitingDialog();
            this.fragment.startActivity(this.intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.error(e);
            ToastUtils.showToast(R.string.error_message_for_unavailable_video_intent);
        }
    }
}
