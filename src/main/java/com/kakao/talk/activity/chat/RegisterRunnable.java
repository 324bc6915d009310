package com.kakao.talk.activity.chat;

import android.os.Handler;

import com.kakao.talk.db.model.ChatLog;

final class RegisterRunnable implements Runnable {
    final RegisterAlertHandler parent;
    final Handler handler;
    final ChatLog chatLog;

    RegisterRunnable(RegisterAlertHandler parent, Handler handler, ChatLog chatLog) {
        this.parent = parent;
        this.handler = handler;
        this.chatLog = chatLog;
    }

    @Override public final void run() {
        // Sets the chat log's message text as this room's notice, and results go to the given
        // handler.
        this.parent.fragment16.controller.searchChatLogs(this.handler, this.parent.fragment16.controller.getChatRoomId(), this.chatLog.getMessage());
    }
}
