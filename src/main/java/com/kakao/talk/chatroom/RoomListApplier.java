/*
 * Second step of a room load: indexes the loaded rooms by id into a fresh map, swaps it into the
 * manager, marks it loaded, re-sorts and then runs the caller's callback.
 */
package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.chatroom.ChatRoom;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class RoomListApplier implements Runnable {
    final RoomListLoader loader;
    final List rooms;

    RoomListApplier(final RoomListLoader loader, final List rooms) {
        this.loader = loader;
        this.rooms = rooms;
    }

    @Override
    public final void run() {
        // Built from an empty TreeMap, so it starts empty; a duplicate id keeps the later room.
        final Map roomsById = new ConcurrentHashMap(new TreeMap());
        for (final ChatRoom room : (List<ChatRoom>) rooms) {
            roomsById.put(room.getId(), room);
        }
        this.loader.owner.roomsById.clear();
        this.loader.owner.roomsById = roomsById;
        this.loader.owner.loaded = true;
        this.loader.owner.updateSortedRooms();
        if (this.loader.callback != null) {
            this.loader.callback.run();
        }
    }
}
