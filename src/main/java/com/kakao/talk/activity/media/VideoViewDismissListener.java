/*
 * On dialog dismissal, shows the waiting dialog again while a download is still running, then
 * signals completionHandler, which VideoDownloadHandler.onSuccess must have stored beforehand.
 */
package com.kakao.talk.activity.media;

import android.content.DialogInterface;

import com.kakao.talk.orange.chaosland.R;

final class VideoViewDismissListener implements DialogInterface.OnDismissListener {
    final VideoViewActivity activity;

    VideoViewDismissListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.activity.downloading) {
            this.activity.helper.showWaitingDialog(R.string.message_for_waiting_dialog, false);
        }
        this.activity.completionHandler.sendEmptyMessage(0);
    }
}
