/*
 * Launches the given video intent from the activity. When no installed app handles it, the
 * ActivityNotFoundException is logged and an alert shown; other exceptions propagate.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class StartVideoIntentRunnable implements Runnable {
    final VideoViewActivity activity;
    final Intent          intent;

    StartVideoIntentRunnable(VideoViewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            this.activity.startActivity(this.intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.error(e);
            ToastUtils.showAlert(R.string.error_message_for_unavailable_video_intent);
        }
    }
}
