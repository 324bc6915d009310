/*
 * Runs a ChatLogLoader's queued ChatTasks on the database queue. When more than one task is
 * queued, they run inside a single transaction, so the batch is written together.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.BaseEntity;
import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.log.AppLogger;

final class ChatTaskRunner implements Runnable {
    final ChatLogLoader owner;

    ChatTaskRunner(ChatLogLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            DatabaseWrapper database = BaseEntity.getDAO().getDatabase();
            // endTransaction in finally closes the transaction even when a task throws.
            // setTransactionSuccessful is reached only after every task has run, and a thrown
            // exception is logged below.
            if (this.owner.tasks.size() > 1) {
                database.beginTransaction();
                try {
                    for (ChatTask chatTask : this.owner.tasks) {
                        chatTask.execute();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } else {
                // runTasks posts this runner only when the list is non-empty, so index 0 exists.
                ChatTask chatTask = this.owner.tasks.get(0);
                chatTask.execute();
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
