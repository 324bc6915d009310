/*
 * Runs on the DB queue after removeRoom has dropped a room from memory, deleting its row, its chat
 * logs and its pending sending logs inside one transaction.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.DatabaseWrapper;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;

final class RoomDeleteTask implements Runnable {
    final ChatRoomManager owner;
    final long roomId;

    RoomDeleteTask(final ChatRoomManager owner, final long roomId) {
        this.owner = owner;
        this.roomId = roomId;
    }

    @Override
    public final void run() {
        final DatabaseWrapper db = ChatRoom.getDAO().getDatabase();
        db.beginTransaction();
        try {
            ChatRoom.deleteById(roomId);
            ChatLogQueries.deleteChatLogs(roomId);
            SendingLogManager.getInstance().removeByRoom(roomId);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failure in any step is only logged; the transaction then ends without being marked
            // successful.
            AppLogger.error(e);
        } finally {
            db.endTransaction();
        }
    }
}
