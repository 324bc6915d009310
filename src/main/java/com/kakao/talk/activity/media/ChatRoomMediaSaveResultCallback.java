/*
 * Result callback for a gallery save: it closes the activity's waiting dialog, then toasts the
 * saved text on success or shows the save-failed error on failure.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResultCallback;
import com.kakao.talk.util.ToastUtils;

final class ChatRoomMediaSaveResultCallback implements ResultCallback {
    final ChatRoomMediaGalleryActivity activity;

    ChatRoomMediaSaveResultCallback(ChatRoomMediaGalleryActivity activity) {
        this.activity = activity;
    }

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
