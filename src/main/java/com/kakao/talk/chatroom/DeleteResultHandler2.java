/*
 * A Handler given to the slide-out animation. On any message it removes the owning listener's chat
 * log, then passes the message to the base handler.
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class DeleteResultHandler2 extends Handler {

    final DeleteConfirmListener owner;

    DeleteResultHandler2(DeleteConfirmListener deleteConfirmListener) {
        owner = deleteConfirmListener;
    }

    @Override
    public final void handleMessage(Message message) {
        Context context = owner.context;
        ChatMessageMenu.removeChatLog(owner.chatLog);
        super.handleMessage(message);
    }
}
