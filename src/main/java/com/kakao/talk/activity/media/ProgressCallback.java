/*
 * Callback for the resumed download that loadVideo starts, linking the request's events to the
 * fragment's progress dialog and state. onSuccess builds and shows a progress dialog seeded with
 * the bytes already on disk, onOtherMessage forwards percentages to ProgressHandler2, and
 * handleResponse or handleError close the dialog and, 500 ms later, check the file with
 * ProgressUpdateRunnable or RetryUpdateRunnable. It and those runnables read and write the
 * fragment's byte counters and dialog fields directly.
 */
package com.kakao.talk.activity.media;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProgressInfo;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

final class ProgressCallback extends MessageHandler {
    final VideoPlayerFragment fragment;
    final File file;

    ProgressCallback(final VideoPlayerFragment fragment, final File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    protected final void hideWaitingDialog(Message msg) {
        super.hideWaitingDialog(msg);
    }

    @Override
    public final boolean onSuccess(Message msg) {
        // The message carries the handler that DismissListener later signals, so it is stored
        // before the dialog can be shown or dismissed.
        fragment.completionHandler = (Handler)msg.obj;
        fragment.progressDialog = new ProgressDialog(fragment.galleryActivity);
        fragment.progressDialog.setTitle(fragment.getText(R.string.title_for_downloading));
        // 1 is ProgressDialog.STYLE_HORIZONTAL, a bar that setMax(100) scales to percent.
        fragment.progressDialog.setProgressStyle(1);
        fragment.progressDialog.setMax(100);

        fragment.progressDialog.setButton(fragment.getText(R.string.Cancel), new CancelClickListener2(fragment));
        fragment.progressDialog.setOnDismissListener(new DismissListener(fragment));
        fragment.progressDialog.show();

        // Example: 2500 of 10000 bytes already on disk starts the bar at 25; a zero total skips
        // the division and starts at 0.
        if (fragment.totalBytes != 0) {
            int i = (int)((double)fragment.downloadedBytes / (double)fragment.totalBytes * 100.0D);
            fragment.progressDialog.setProgress(i);
        } else {
            fragment.progressDialog.setProgress(0);
        }
        return super.onSuccess(msg);
    }

    @Override
    public final boolean handleResponse(Message msg) {
        if ((fragment.progressHandler != null) && (ProgressCallback.this.fragment.progressDialog.isShowing())) {
            ProgressCallback.this.fragment.progressDialog.dismiss();
        }
        GlobalApplication.getInstance().getMainHandler().postDelayed(new ProgressUpdateRunnable(ProgressCallback.this), 500L);
        return false;
    }

    @Override
    public final boolean handleError(Message msg) {
        this.fragment.autoPlay = false;
        if ((this.fragment.progressHandler != null) && (this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.dismiss();
        }

        GlobalApplication.getInstance().getMainHandler().postDelayed(new RetryUpdateRunnable(this), 500L);

        if (getHttpStatus() == 404) {
            ToastUtils.showToast(R.string.error_message_for_media_404);
        } else {
            ToastUtils.showToast(R.string.error_message_for_load_data_failure);
        }
        return false;
    }

    @Override
    public final boolean onOtherMessage(Message msg) {
        ProgressInfo progressInfo = (ProgressInfo)msg.obj;
        if (this.fragment.progressHandler != null) {
            // The reported total becomes expectedBytes, which the update runnables later compare
            // with the file length.
            this.fragment.expectedBytes = progressInfo.getTotal();
            this.fragment.progressHandler.sendEmptyMessage(progressInfo.getPercent());
        }
        return super.onOtherMessage(msg);
    }
}
