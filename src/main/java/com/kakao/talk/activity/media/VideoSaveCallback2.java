/*
 * Completes a video save started by VideoSaveClickListener. It closes the waiting dialog through
 * the listener's activity, then shows the saved toast or the save-failed error.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResultCallback;
import com.kakao.talk.util.ToastUtils;

final class VideoSaveCallback2 implements ResultCallback {
    final VideoSaveClickListener listener;

    VideoSaveCallback2(VideoSaveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        this.listener.activity.helper.dismissWaitingDialog();
        ToastUtils.show(R.string.text_for_saved, 0);
    }

    @Override
    public final void onFailure() {
        this.listener.activity.helper.dismissWaitingDialog();
        ToastUtils.showError(R.string.error_message_for_save_failed);
    }
}
