/*
 * Saves the currently loaded video when external storage is available; without storage the click
 * does nothing.
 */
package com.kakao.talk.activity.media;

import android.view.View;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.MediaUtils;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

final class VideoSaveClickListener implements View.OnClickListener {
    final VideoViewActivity activity;

    VideoSaveClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CacheManager.getInstance();
        if (CacheManager.checkExternalStorage()) {
            // With a videoPath, the waiting dialog is shown and MediaUtils.saveVideo runs with
            // VideoSaveCallback2, which closes it. With none, the dialog is closed and a
            // save-failed error is shown.
            if (this.activity.videoPath != null) {
                this.activity.helper.showWaitingDialog(R.string.message_for_waiting_dialog, false);
                MediaUtils.saveVideo(new File(this.activity.videoPath), new VideoSaveCallback2(this));
                return;
            }
            this.activity.helper.dismissWaitingDialog();
            ToastUtils.showError(R.string.error_message_for_save_failed);
        }
    }
}
