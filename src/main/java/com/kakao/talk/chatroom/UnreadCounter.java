package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.chatroom.ChatRoom;

/**
 * The unread messages of all rooms, as the rooms in memory count them.
 */
public final class UnreadCounter {
	private static final UnreadCounter instance = new UnreadCounter();

	public static UnreadCounter getInstance() {
		return instance;
	}

	private UnreadCounter() {
	}

	/**
	 * Sum of the unread counts of the rooms that are not hidden.
	 */
	public static int getTotalUnreadCount() {
		// Hidden rooms are left out through getVisibleRooms; no rooms gives 0.
		int total = 0;
		for (Object room : ChatRoomManager.getInstance().getVisibleRooms()) {
			total += ((ChatRoom) room).getUnreadCount();
		}
		return total;
	}
}
