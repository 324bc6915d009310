/*
 * Handles the reply to an image download for the my-shop activity: a good reply hands the
 * downloaded file's path to the media saver, and an error reply closes the waiting dialog and
 * shows a message chosen by HTTP status before the base error handling runs.
 */
package com.kakao.talk.activity.shop;

import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.MediaUtils;
import com.kakao.talk.util.ToastUtils;

import java.io.File;

final class ImageSaveHandler extends MessageHandler {
    final File file;
    final MyShopActivity activity;

    ImageSaveHandler(MyShopActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    protected final void hideWaitingDialog(Message msg) {
        super.hideWaitingDialog(msg);
    }

    @Override
    public final boolean handleResponse(Message msg) {
        // The waiting dialog is not closed here; ImageSaveCallback closes it once saving ends.
        MediaUtils.saveImage(this.file.getAbsolutePath(), new ImageSaveCallback(this));
        return true;
    }

    @Override
    public final boolean handleError(Message msg) throws MissingDataException {
        this.activity.dialogHelper.dismissWaitingDialog();
        // Only 404 gets its own message; a status of 500, for example, falls to the general
        // load-failure text.
        if (getHttpStatus() == 404) {
            ToastUtils.showMessage(this.activity.self, R.string.error_message_for_media_404);
        } else {
            ToastUtils.showMessage(this.activity.self, R.string.error_message_for_load_data_failure);
        }
        return super.handleError(msg);
    }
}
