package com.kakao.talk.loco;

import android.content.ContentValues;

import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.TaskQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects read marks implied by logs (a member who wrote log N has read up to N): each one moves
 * that member's watermark in the room, and flushAll writes the watermarks of the changed rooms.
 */
public class UnreadBatcher {
	private final boolean notifyRooms;
	/**
	 * Keyed by room id: a room changed many times is written once per flush, in first-change
	 * order.
	 */
	private final Map<Long, ChatRoom> changedRooms = new LinkedHashMap<Long, ChatRoom>();

	/**
	 * @param notifyRooms whether flushAll also tells the room list that rooms changed
	 */
	public UnreadBatcher(boolean notifyRooms) {
		this.notifyRooms = notifyRooms;
	}

	public final synchronized void recordUnread(ChatRoom chatRoom, long userId, long logId) {
		if (chatRoom == null) {
			return;
		}
		// Recorded only when the watermark actually moved.
		if (chatRoom.getWatermarks().advanceWatermark(userId, logId, chatRoom.getMemberIdArray())) {
			changedRooms.put(chatRoom.getId(), chatRoom);
		}
	}

	/**
	 * Writes the watermarks of every room changed since the last flush (on the DB queue).
	 */
	public final synchronized void flushAll() {
		if (changedRooms.isEmpty()) {
			return;
		}
		// Snapshot and clear under the lock; marks recorded during the DB write go into the next
		// flush.
		final List<ChatRoom> rooms = new ArrayList<ChatRoom>(changedRooms.values());
		changedRooms.clear();
		TaskQueue.getInstance().postDb(new Runnable() {
			@Override
			public void run() {
				for (ChatRoom room : rooms) {
					// A failed update is logged and the other rooms are still written.
					try {
						ContentValues values = new ContentValues();
						values.put("watermarks", room.getWatermarks().getActiveMemberIdsString());
						room.update(values);
					} catch (Exception e) {
						AppLogger.error(e);
					}
				}
				if (notifyRooms) {
					// One notice per flush, after all the writes.
					NotificationCenter.getInstance().notifySoon(ChatRoomManager.EVENT_CHANGED);
				}
			}
		});
	}
}
