/*
 * Handler passed to the delete animation; on any message it marks the clicked sending log Sent
 * through ChatRoomController.markSent, which it reaches via the dialog listener and its
 * RetryClickListener.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Message;

final class DeleteResultHandler extends Handler {
    final DeleteDialogListener dialogListener;

    DeleteResultHandler(DeleteDialogListener deletedialoglistener) {
        dialogListener = deletedialoglistener;
    }

    @Override
    public final void handleMessage(Message message) {
        ChatRoomController.markSent(dialogListener.clickListener.sendingLog);
        super.handleMessage(message);
    }

}
