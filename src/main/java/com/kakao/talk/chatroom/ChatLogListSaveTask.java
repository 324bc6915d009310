package com.kakao.talk.chatroom;

import java.util.List;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;

/**
 * Queued insert of a batch of logs, all under one chat id taken from the first log.
 */
final class ChatLogListSaveTask implements ChatTask {
    final ChatLogLoader owner;
    final List<ChatLog> chatLogs;
    final long chatId;

    ChatLogListSaveTask(ChatLogLoader owner, List<ChatLog> chatLogs, long chatId) {
        this.owner = owner;
        this.chatLogs = chatLogs;
        this.chatId = chatId;
    }

    @Override
    public final void execute() {
        if (this.chatLogs != null) {
            ChatLogQueries.insertChatLogs(this.chatId, this.chatLogs);
        }
    }
}
