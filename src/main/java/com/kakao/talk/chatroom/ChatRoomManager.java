/*
 * Keeps the process-wide cache of chat rooms: a concurrent map by id plus a sorted list snapshot,
 * both filled asynchronously from the database on the DB task queue. Changes go through mergeRoom,
 * saveRoom and removeRoom, and every rebuild of the sorted list posts EVENT_CHANGED. Read-state,
 * name and draft updates are sent through ChatRequestSender with small handler classes that call
 * back into preferences or the room editor. Rooms are not present right after getInstance, because
 * loading finishes later.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLogRef;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.ChatRoomTable;
import com.kakao.talk.db.model.chatroom.MergeStrategy;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.TriState;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class ChatRoomManager implements Releasable {
	/**
	 * Set lazily with double-checked locking; release resets it, so the next getInstance builds a
	 * new manager and starts a new load.
	 */
	private static volatile ChatRoomManager instance = null;

	public static final String EVENT_CHANGED = SecureStrings.CHAT_ROOMS_CHANGED;

	/**
	 * Replaced wholesale by RoomListApplier after each load, so keep the manager rather than this
	 * map.
	 */
	Map roomsById = new ConcurrentHashMap();
	/**
	 * Replaced, never mutated, by updateSortedRooms; a list returned by getRooms is a snapshot
	 * that goes stale at the next rebuild.
	 */
	private List sortedRooms = new ArrayList();
	/**
	 * True only once a load has been applied; while it is false, syncReadStates reads room data
	 * from the database instead.
	 */
	volatile boolean loaded = false;

	public static final ChatRoomManager getInstance() {
		if (instance == null) {
			synchronized (ChatRoomManager.class) {
				if (instance == null) {
					instance = new ChatRoomManager();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}

		return instance;
	}

	private ChatRoomManager() {
		loadRooms(null);
	}

	@Override
	public final void release() {
		instance = null;

		if (roomsById != null) {
			roomsById.clear();
		}
	}

	public final List getRooms() {
		return sortedRooms;
	}

	public final List getVisibleRooms() {
		final List rooms = new ArrayList();
		for (final ChatRoom room : (List<ChatRoom>) sortedRooms) {
			if (!room.isHidden()) {
				rooms.add(room);
			}
		}
		return rooms;
	}

	public final Collection getAllRooms() {
		final Collection rooms = roomsById.values();

		// A read-only view over the live map values, so it reflects later puts and removes.
		return Collections.unmodifiableCollection(rooms);
	}

	public final void loadRooms(final Runnable callback) {
		final Runnable loader = new RoomListLoader(this, callback);

		TaskQueue.getInstance().postDb(loader);
	}

	public final void updateSortedRooms() {
		final Collection tmp = new ArrayList(roomsById.size());
		for (final ChatRoom room : (Collection<ChatRoom>) roomsById.values()) {
			tmp.add(room);
		}
		// TreeSet orders rooms by ChatRoom's natural ordering and keeps one of any rooms that
		// compare equal; the new list is swapped in with a single assignment.
		sortedRooms = new ArrayList(new TreeSet(tmp));
		NotificationCenter.getInstance().notifySoon(EVENT_CHANGED);
	}

	public final void removeRoom(final long roomId) {
		final ChatRoom room = getRoom(roomId);

		// Unknown ids are ignored; the in-memory removal and re-sort happen at once, while the
		// database rows are deleted later on the DB queue.
		if (room != null) {
			ChatLogCache.getInstance().evictRoom(roomId);
			roomsById.remove(roomId);

			updateSortedRooms();

			// asynch process
			final Runnable r = new RoomDeleteTask(this, roomId);
			TaskQueue.getInstance().postDb(r);

			ResourceRepository.getInstance().removeDirectory(String.valueOf(roomId));
			ChatBackgroundManager.getInstance().resetRoom(roomId);
		}
	}

	public final ChatRoom getRoom(final long roomId) {
		return (ChatRoom) roomsById.get(roomId);
	}

	public final ChatRoom getChatRoom(final long roomId) {
		return getRoom(roomId);
	}

	public final void reload() {
		syncReadStates(null);
	}

	public final void syncReadStates(final Handler handler) {
		final RoomRequestHandler resHandler = new RoomRequestHandler(this, TaskQueue.getInstance().getDbQueue().getThread()
				.getLooper(), handler);

		Iterator iterator;
		if (loaded) {
			iterator = getAllRooms().iterator();
		} else {
			AppLogger.info2("ChatRoom is not loaded. So it is acquired RequestParam from DB.");
			iterator = ChatRoomTable.getChatRoomInfos().iterator();
		}

		final List chatIds = new ArrayList();
		final List chatLogIds = new ArrayList();
		while (iterator.hasNext()) {
			final ChatLogRef ref = (ChatLogRef) iterator.next();
			// A ref is sent only when its last read id is past its log id: lastReadLogId 105 with
			// logId 100 adds the pair (id, 105).
			if (ref.isReady()) {
				continue;
			}

			final long lastReadLogId = ref.getLastReadLogId();
			if (lastReadLogId > ref.getLogId()) {
				chatIds.add(ref.getId());
				chatLogIds.add(lastReadLogId);
			}

			// Caps one request at 200 rooms; the remaining rooms are not sent in this call.
			if (chatIds.size() >= 200) {
				break;
			}
		}

		ChatRequestSender.getInstance().sendNewChatList(resHandler, chatIds, chatLogIds);
	}
	
	public final void loadWithDialog(final ToastUtils dialog) {
		// Runs only while the flag is unset; WaitDialogHandler sets it after a successful reply,
		// so a failed attempt is retried on the next call.
		if (!AppPreferences.getInstance().isFh()) {
			dialog.showWaitingDialog(R.string.message_for_waiting_dialog, false);

			final WaitDialogHandler handler = new WaitDialogHandler(this, dialog);
			ChatRequestSender.getInstance().sendClearAll(handler);
		}
	}

	public final void refreshNotifyState() {
		// Decides only while the state is None: any unsynced room sets False and pushes names;
		// otherwise True.
		if (AppPreferences.getInstance().getDt() == TriState.None) {
			for (final ChatRoom room : (List<ChatRoom>) sortedRooms) {
				if (!room.isChatNameSynced()) {
					AppPreferences.getInstance().setDt(TriState.False);
					syncNotifyFlags();
					return;
				}
			}
			AppPreferences.getInstance().setDt(TriState.True);
		}
	}

	public final synchronized void syncNotifyFlags() {
		if (AppPreferences.getInstance().getDt() == TriState.False && AppPreferences.getInstance().canSetChatName()) {
			final Map settings = new HashMap();
			for (final ChatRoom room : (List<ChatRoom>) sortedRooms) {
				if (!room.isChatNameSynced()) {
					settings.put(room.getId(), room.getChatName());
				}
			}
			ChatRequestSender.getInstance().setChatName(new NotifyStateHandler(this), settings);
		}
	}

	public final void sendDraft(final Handler handler, final long room, final String text) {
		final Map map = new HashMap();
		map.put(room, text);
		ChatRequestSender.getInstance().setChatName(new DraftSaveTask(this, handler, room, text), map);
	}

	public final ChatRoom saveRoom(ChatRoom room, final MergeStrategy strategy) {
		room = mergeRoom(room, strategy);
		updateSortedRooms();
		return room;
	}

	public final ChatRoom mergeRoom(ChatRoom room, final MergeStrategy strategy) {
		final long roomId = room.getId();
		final ChatRoom oldRoom = getRoom(roomId);
		// An existing room is updated in place and kept, so references held elsewhere stay
		// current; the returned room may not be the argument.
		if (oldRoom != null) {
			strategy.merge(oldRoom, room);
			roomsById.put(roomId, oldRoom);
			room = oldRoom;
		} else {
			roomsById.put(roomId, room);
		}

		return room;
	}

	public final ChatRoom findRoomWithUser(final long userId) {
		// Map order is unspecified, so if several one-to-one rooms contain the user, which one is
		// returned is not fixed.
		for (final Object obj : roomsById.values()) {
			final ChatRoom room = (ChatRoom) obj;
			AppLogger.debug("------> %s", room.getDisplayName());
			if (!room.isGroupChat() && room.hasMember(userId)) {
				return room;
			}
		}
		return null;
	}

	public final void clearAll() {
		AppLogger.warn("truncate %s", "chat_rooms");
		// Deletes every row of the rooms table, then drops the cache and the singleton.
		ChatRoom.getDAO().getDatabase().execSQL(String.format("DELETE FROM %s", "chat_rooms"));
		release();
	}
}
