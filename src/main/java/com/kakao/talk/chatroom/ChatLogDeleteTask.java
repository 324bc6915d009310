/*
 * Runs on the database queue after ChatLogCache.removeChatLog has taken the log out of memory. It
 * soft-deletes the stored row and announces the change on ChatRoomController.UPDATE_ACTION_KEY,
 * with the log as data.
 */
package com.kakao.talk.chatroom;

import android.content.ContentValues;

import com.kakao.talk.db.BaseEntity;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.util.NotificationCenter;

final class ChatLogDeleteTask implements Runnable {
    final ChatLogCache owner;
    final ChatLog chatLog;

    ChatLogDeleteTask(ChatLogCache owner, ChatLog chatLog) {
        this.owner = owner;
        this.chatLog = chatLog;
    }

    @Override
    public final void run() {
        ChatLog deletedLog = this.chatLog;
        // Blank out the stored row and stamp the deletion time instead of removing it
        ContentValues values = new ContentValues();
        values.put("user_id", Integer.valueOf(0));
        values.put("message", "");
        values.put("attachment", "");
        values.put("deleted_at", Long.valueOf(System.currentTimeMillis()));
        // The row is matched on both log id and room id, so a log with the same number in another
        // room is untouched. When no row matches, nothing changes, but the notification still goes
        // out.
        BaseEntity.getDAO().getDatabase().update("chat_logs", values, "id=" + deletedLog.getId() + " AND chat_id=" + deletedLog.getChatRoomId(), null);
        NotificationCenter.getInstance().notifyWithData(ChatRoomController.UPDATE_ACTION_KEY, this.chatLog);
    }
}
