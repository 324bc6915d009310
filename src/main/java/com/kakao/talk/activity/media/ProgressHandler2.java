/*
 * Main thread handler that moves the progress dialog's bar to the percentage carried in each
 * message's what field, as ProgressCallback.onOtherMessage sends it.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler2 extends Handler {
    final VideoPlayerFragment fragment;

    ProgressHandler2(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.fragment.progressDialog.setProgress(msg.what);
    }
}
