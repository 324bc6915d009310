/*
 * Handles the result of loading a video file. On a response the file's absolute path becomes the
 * activity's videoPath and playback starts; on an error a 404 or generic message is shown.
 */
package com.kakao.talk.activity.media;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

final class VideoFileLoadHandler extends MessageHandler {
    final VideoViewActivity activity;
    final File              file;

    VideoFileLoadHandler(VideoViewActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final boolean handleResponse(Message message) {
        this.activity.videoPath = this.file.getAbsolutePath();
        this.activity.startPlayback();
        return false;
    }

    @Override
    public final boolean handleError(Message msg) throws MissingDataException {
        // Every status other than 404 shares the generic load-failure message.
        if (getHttpStatus() == 404) {
            ToastUtils.showMessage(this.activity.context, R.string.error_message_for_media_404);
        } else {
            ToastUtils.showMessage(this.activity.context, R.string.error_message_for_load_data_failure);
        }
        return super.handleError(msg);
    }

    /**
     * Besides the base dismissal, this also closes the activity's own waiting dialog, which the
     * download handler's override does not do.
     */
    @Override
    protected final void hideWaitingDialog(Message message) {
        super.hideWaitingDialog(message);
        this.activity.helper.dismissWaitingDialog();
    }
}
