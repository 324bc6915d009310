/*
 * Sets the activity's progress dialog to the value carried in msg.what, which VideoDownloadHandler
 * fills with the download percent.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class VideoProgressHandler extends Handler {
    final VideoViewActivity activity;

    VideoProgressHandler(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.progressDialog.setProgress(msg.what);
    }
}
