/*
 * Click listener of a sending item that shows a dialog on the controller's context with retry and
 * delete buttons for that sending log. Retry goes to RetryDialogListener, which resends through
 * the controller, and delete goes to DeleteDialogListener, which gets the clicked view so it can
 * animate the view in its tag.
 */
package com.kakao.talk.chatroom;

import android.app.AlertDialog;
import android.view.View;

import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.orange.chaosland.R;

final class RetryClickListener implements View.OnClickListener {
    final ChatRoomController controller;
    final ChatSendingLog sendingLog;

    RetryClickListener(ChatRoomController chatRoomController, ChatSendingLog chatSendingLog) {
        controller = chatRoomController;
        sendingLog = chatSendingLog;
    }

    @Override
    public final void onClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
        builder.setMessage(R.string.title_for_retry_dialog);
        builder.setPositiveButton(R.string.title_for_retry_dialog_retry, new RetryDialogListener(this));
        builder.setNegativeButton(R.string.title_for_retry_dialog_delete, new DeleteDialogListener(this, v));

        builder.show();
    }

}
