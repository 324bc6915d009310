/*
 * Receives the result of saving a downloaded image to media storage; success and failure each
 * first close the waiting dialog of the activity reached through the owning handler, then show a
 * saved or a save-failed toast.
 */
package com.kakao.talk.activity.shop;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResultCallback;
import com.kakao.talk.util.ToastUtils;

final class ImageSaveCallback implements ResultCallback {
    final ImageSaveHandler downloadHandler;

    ImageSaveCallback(ImageSaveHandler imageSaveHandler) {
        this.downloadHandler = imageSaveHandler;
    }

    @Override
    public final void onSuccess() {
        this.downloadHandler.activity.dialogHelper.dismissWaitingDialog();
        ToastUtils.showToast(R.string.text_for_saved, 0);
    }

    @Override
    public final void onFailure() {
        this.downloadHandler.activity.dialogHelper.dismissWaitingDialog();
        ToastUtils.showErrorToast(R.string.error_message_for_save_failed);
    }
}
