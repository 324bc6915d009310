/*
 * Ends a gallery save. Either result first closes the activity's waiting dialog, then shows the
 * saved toast on success or the save-failed error on failure.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResultCallback;
import com.kakao.talk.util.ToastUtils;

final class ChatRoomMediaSaveCallback implements ResultCallback {
    final ChatRoomMediaGalleryActivity activity;

    ChatRoomMediaSaveCallback(ChatRoomMediaGalleryActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismissal comes first in both branches, so the dialog is closed before the result is shown.
     */
    @Override
    public final void onSuccess() {
        this.activity.helper.dismissWaitingDialog();
        ToastUtils.show(R.string.text_for_saved, 0);
    }

    @Override
    public final void onFailure() {
        this.activity.helper.dismissWaitingDialog();
        ToastUtils.showError(R.string.error_message_for_save_failed);
    }
}
