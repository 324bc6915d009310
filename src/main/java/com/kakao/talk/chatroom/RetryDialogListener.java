/*
 * Retry button of the resend dialog that resends the stored sending log through
 * ChatRoomController.sendChatLog. Any exception, not only IOException, is logged and shown as an
 * error toast instead of reaching the dialog.
 */
package com.kakao.talk.chatroom;

import android.content.DialogInterface;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.ToastUtils;

final class RetryDialogListener implements DialogInterface.OnClickListener {
    final RetryClickListener clickListener;

    RetryDialogListener(RetryClickListener onclicklistener) {
        clickListener = onclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            clickListener.controller.sendChatLog(clickListener.sendingLog);
        } catch (Exception e) {
            AppLogger.error(e);
            ToastUtils.showErrorToast();
        }
    }

}
