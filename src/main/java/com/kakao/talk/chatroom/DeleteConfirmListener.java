/*
 * Runs when the user confirms deleting a chat message. With an anchor view, it slides the row out
 * and removes the log when the animation's handler fires. Without one, it removes the log
 * immediately.
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.kakao.talk.db.model.ChatLog;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final View anchorView;
    final Context context;
    final ChatLog chatLog;

    DeleteConfirmListener(View view, Context context, ChatLog chatLog) {
        anchorView = view;
        this.context = context;
        this.chatLog = chatLog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (anchorView != null) {
            ViewAnimations.slideOutAndFade(anchorView, new DeleteResultHandler2(this));
        } else {
            ChatMessageMenu.removeChatLog(chatLog);
        }
    }
}
