/*
 * Deferred insert of one log under the given chat id, queued by ChatLogLoader for a single message
 * and executed later by ChatTaskRunner; a null log is skipped.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;

final class ChatLogSaveTask implements ChatTask {
    final ChatLogLoader owner;
    final ChatLog chatLog;
    final long chatId;

    ChatLogSaveTask(ChatLogLoader owner, ChatLog chatLog, long chatId) {
        this.owner = owner;
        this.chatLog = chatLog;
        this.chatId = chatId;
    }

    @Override
    public final void execute() {
        if (this.chatLog != null) {
            ChatLogQueries.insertChatLog(this.chatId, this.chatLog);
        }
    }
}
