/*
 * Callback for a fresh fetch of a video that has no chat log entry. On a response it records the
 * target file's path and passes the file to showFile; on an error it only shows a toast chosen by
 * the HTTP status.
 */
package com.kakao.talk.activity.media;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

final class DownloadCallback extends MessageHandler {
    final File file;
    final VideoPlayerFragment fragment;

    DownloadCallback(VideoPlayerFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    protected final void hideWaitingDialog(Message msg) {
        super.hideWaitingDialog(msg);
    }

    @Override
    public final boolean handleResponse(Message msg) {
        this.fragment.videoPath = this.file.getAbsolutePath();
        this.fragment.showFile(this.file);
        return false;
    }

    @Override
    public final boolean handleError(Message msg) {
        // A 404 gets the media-specific message; every other failing status gets the generic load
        // failure message.
        if (getHttpStatus() == 404) {
            ToastUtils.showToast(R.string.error_message_for_media_404);
        } else {
            ToastUtils.showToast(R.string.error_message_for_load_data_failure);
        }
        return false;
    }
}
