/*
 * Reacts to a video download's messages for the activity. Progress messages carry a ProgressInfo:
 * its total goes to activity.progress, and its percent is sent as the message code to
 * progressHandler, which moves the progress dialog. On success the message's Handler is kept as
 * completionHandler and dialog 1 is shown; that dialog's dismissal later signals the handler. A
 * response closes the progress dialog and schedules the follow-up, while an error closes it and
 * shows a 404 or generic failure message.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProgressInfo;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

final class VideoDownloadHandler extends MessageHandler {
    final VideoViewActivity activity;
    final File              file;

    VideoDownloadHandler(VideoViewActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final boolean onSuccess(Message msg) {
        this.activity.completionHandler = (Handler) msg.obj;
        this.activity.showDialog(1);
        VideoViewActivity.access$3400(this.activity);
        return super.onSuccess(msg);
    }

    @Override
    public final boolean handleResponse(Message message) {
        if (!(this.activity.progressHandler == null || !this.activity.progressDialog.isShowing())) {
            this.activity.progressDialog.dismiss();
        }
        // The file is handed on 500 ms later through the main handler, not inline.
        GlobalApplication.getInstance().getMainHandler().postDelayed(new VideoDownloadDelayRunnable(this), 500);
        return false;
    }

    @Override
    public final boolean handleError(Message msg) throws MissingDataException {
        VideoViewActivity.access$3600(this.activity);
        if (!(this.activity.progressHandler == null || !this.activity.progressDialog.isShowing())) {
            this.activity.progressDialog.dismiss();
        }
        // Status 404 gets its own not-found message; any other failure gets the generic
        // load-failure one.
        if (getHttpStatus() == 404) {
            ToastUtils.showMessage(this.activity.context, R.string.error_message_for_media_404);
        } else {
            ToastUtils.showMessage(this.activity.context, R.string.error_message_for_load_data_failure);
        }
        return super.handleError(msg);
    }

    @Override
    protected final void hideWaitingDialog(Message message) {
        super.hideWaitingDialog(message);
    }

    @Override
    public final boolean onOtherMessage(Message message) {
        ProgressInfo progressInfo = (ProgressInfo) message.obj;
        if (this.activity.progressHandler != null) {
            this.activity.progress = progressInfo.getTotal();
            this.activity.progressHandler.sendEmptyMessage(progressInfo.getPercent());
        }
        return super.onOtherMessage(message);
    }
}
