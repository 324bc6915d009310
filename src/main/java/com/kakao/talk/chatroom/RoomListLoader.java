/*
 * First step of a room load: reads all rooms with the most recently updated first, then posts
 * RoomListApplier to the DB queue to install them.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.chatroom.ChatRoomTable;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.TaskQueue;

import java.util.List;

final class RoomListLoader implements Runnable {
    final ChatRoomManager owner;
    final Runnable callback;

    RoomListLoader(final ChatRoomManager owner, final Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            final List allChatRooms = ChatRoomTable.getAllChatRooms("last_updated_at DESC");
            TaskQueue.getInstance().postDb(new RoomListApplier(this, allChatRooms));
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }
}
