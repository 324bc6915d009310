/*
 * Keeps one shared tracker of per-chat message positions and of recently seen message keys used
 * for duplicate checks. Construction reads chat_logs to fill chatPositions with ChatPosition
 * entries, then loads recent chat logs into messageDedupCache. Afterwards loadChatPosition
 * rebuilds one chat's entry from the database and removeChat drops it. Callers use isNotDuplicate
 * to admit each message key once, and use getLatestId or getMaxId to read stored ids, which are 0
 * for chats with no entry. release clears state and nulls the singleton, so the next getInstance
 * reloads everything.
 */
package com.kakao.talk.chatroom;

import android.database.Cursor;
import android.text.TextUtils;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatLogQueries;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.BoundedLruCache;
import com.kakao.talk.util.Releasable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatMessageTracker implements Releasable {
	public static final String CHAT_KEY = SecureStrings.CHAT_KEY;

	private static volatile ChatMessageTracker instance = null;
	/**
	 * Maps message keys to the time value stored when each key was first seen; constructed with
	 * capacity 20.
	 */
	private BoundedLruCache messageDedupCache = new BoundedLruCache(20);
	/**
	 * Keyed by chat id; in this class it is only removed from and cleared.
	 */
	private BoundedLruCache recentChatCache = new BoundedLruCache(30);
	/**
	 * Maps a chat id (Long) to its ChatPosition; filled by loadChatPositions and replaced for one
	 * chat by loadChatPosition.
	 */
	private Map chatPositions = new HashMap();

	/**
	 * Double-checked locking on the class builds a single instance, and the volatile field makes
	 * it visible to other threads. The new instance is registered as disposable so the application
	 * can release it.
	 */
	public static final ChatMessageTracker getInstance() {
		if (instance == null) {
			synchronized (ChatMessageTracker.class) {
				if (instance == null) {
					instance = new ChatMessageTracker();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	private ChatMessageTracker() {
		loadChatPositions();
		loadRecentMessages();
	}

	@Override
	public final void release() {
		// Nulling the singleton first means the next getInstance builds a fresh tracker that
		// reloads from the database. Only chatPositions and recentChatCache are cleared, and
		// exceptions while clearing are swallowed.
		instance = null;
		try {
			if (chatPositions != null) {
				chatPositions.clear();
			}
			if (recentChatCache != null) {
				recentChatCache.clear();
			}
		} catch (Exception e) {
		}
	}

	private void loadRecentMessages() {
		try {
			// Seeds the dedup cache with keys of the form chatRoomId_id from the chat logs
			// returned here; any exception is logged and leaves the cache partly filled.
			List logs = ChatLogQueries.getRecentChatLogs(0L, 20L);

			Iterator iterator = logs.iterator();
			while (iterator.hasNext()) {
				ChatLog chatLog = (ChatLog) iterator.next();
				String uniqueKey = chatLog.getChatRoomId() + "_" + chatLog.getId();
				long time = chatLog.getCreatedAt() * 100;
				messageDedupCache.put(uniqueKey, Long.valueOf(time));
			}
		} catch (Exception ex) {
			AppLogger.error(ex);
		}
	}

	/**
	 * Returns true and records the current time the first time a key is seen. A repeat call for
	 * the same chat and log id returns false and logs how many ms have passed since the stored
	 * time. Example: isNotDuplicate(5, 9) gives true, then false on the next call while the key is
	 * still cached.
	 */
	public final boolean isNotDuplicate(long chatRoomId, long logId) {
		String uniqueKey = ChatLog.createKey(chatRoomId, logId);
		long now = System.currentTimeMillis();

		if (messageDedupCache.containsKey(uniqueKey)) {
			AppLogger.warn("duplicate message %s ms, uniqueKey %s", now - ((Long) messageDedupCache.get(uniqueKey)).longValue(), uniqueKey);
			return false;
		} else {
			messageDedupCache.put(uniqueKey, Long.valueOf(now));
			return true;
		}
	}

	/**
	 * After this, getLatestId and getMaxId return 0 for the chat until its positions are loaded
	 * again.
	 */
	public final void removeChat(long chatId) {
		chatPositions.remove(Long.valueOf(chatId));
		recentChatCache.remove(chatId);
	}

	private void putChatPosition(long chatId, long peerId, long ownId) {
		chatPositions.put(Long.valueOf(chatId), new ChatPosition(peerId, ownId));
	}

	/**
	 * Only raises maxId: a smaller value or a missing entry is ignored. Example: with maxId 50, an
	 * update with 40 keeps 50 and an update with 60 sets 60.
	 */
	private void updateMaxId(long chatId, long maxId) {
		ChatPosition chatPosition = (ChatPosition) chatPositions.get(Long.valueOf(chatId));
		if (chatPosition != null && maxId >= chatPosition.maxId) {
			chatPosition.maxId = maxId;
		}
	}

	/**
	 * Returns the larger of the two stored ids, or 0 when the chat has no entry. Example: peerId
	 * 20 and ownId 30 give 30.
	 */
	public final long getLatestId(long chatId) {
		ChatPosition chatPosition = (ChatPosition) chatPositions.get(Long.valueOf(chatId));
		if (chatPosition == null) {
			return 0;
		} else {
			return Math.max(chatPosition.peerId, chatPosition.ownId);
		}
	}

	public final long getMaxId(long chatId) {
		ChatPosition chatPosition = (ChatPosition) chatPositions.get(Long.valueOf(chatId));
		if (chatPosition == null) {
			return 0;
		} else {
			return chatPosition.maxId;
		}
	}

	/**
	 * Builds every chat's ChatPosition with three grouped queries over non-deleted chat_logs,
	 * splitting rows by whether user_id equals the first-run time value held in plusId. The first
	 * query stores each chat's highest id from other users as ownId. The second and third queries
	 * together find each chat's second-highest id by plusId and store it as peerId. maxId is
	 * raised after each row, so it ends as the larger of the two values. Each later query runs
	 * only if the earlier cursor was not null.
	 */
	private void loadChatPositions() {
		Cursor curOpLastId = null;
		long plusId = AppPreferences.getInstance().getFirstRunTime();
		curOpLastId = ChatLog.getDAO().getDatabase().queryWithGroup("chat_logs", new String[]{"chat_id", "MAX(id)"}, String.format("user_id <> %s AND deleted_at = 0", new Object[]{Long.valueOf(plusId)}), null, "chat_id", null);

		if (curOpLastId != null) {
			int count = curOpLastId.getCount();
			curOpLastId.moveToFirst();
			for (int i = 0; i < count; i++) {
				long chatId = curOpLastId.getLong(curOpLastId.getColumnIndex("chat_id"));
				long peerId = curOpLastId.getLong(curOpLastId.getColumnIndex("MAX(id)"));
				ChatPosition chatPosition = (ChatPosition) chatPositions.get(Long.valueOf(chatId));
				if (chatPosition == null) {
					// An entry created in this first pass gets peerId 0, with this chat's max id
					// from other users as ownId.
					putChatPosition(chatId, 0L, peerId);
				} else {
					chatPosition.ownId = peerId;
				}

				updateMaxId(chatId, peerId);
				curOpLastId.moveToNext();
			}

			try {
				curOpLastId.close();
			} catch (Exception e) {
			}

			// The first column string holds two names, so column 0 of the cursor is _id. On
			// SQLite, a bare _id comes from the row that holds each chat's MAX(id).
			curOpLastId = ChatLog.getDAO().getDatabase().queryWithGroup("chat_logs", new String[]{"_id, chat_id", "MAX(id)"}, String.format("user_id == %s AND deleted_at = 0", new Object[]{Long.valueOf(plusId)}), null, "chat_id", null);
			if (curOpLastId != null) {
				count = curOpLastId.getCount();
				curOpLastId.moveToFirst();
				// Collects the _id of each chat's newest plusId row so that the next query can
				// exclude those rows.
				Set removeSet = new HashSet();
				for (int i = 0; i < count; i++) {
					removeSet.add(Long.valueOf(curOpLastId.getLong(0)));
					curOpLastId.moveToNext();
				}

				try {
					curOpLastId.close();
				} catch (Exception e) {
				}

				// With those rows excluded, MAX(id) per chat is the second-highest id by plusId. A
				// chat with only one such row produces no row here.
				curOpLastId = ChatLog.getDAO().getDatabase().queryWithGroup("chat_logs", new String[]{"chat_id", "MAX(id)"}, String.format("user_id == %s AND _id NOT IN (%s) AND deleted_at = 0", new Object[]{Long.valueOf(plusId), TextUtils.join(",", removeSet.toArray())}), null, "chat_id", null);
				if (curOpLastId != null) {
					count = curOpLastId.getCount();
					curOpLastId.moveToFirst();
					for (int i = 0; i < count; i++) {
						long chatId = curOpLastId.getLong(curOpLastId.getColumnIndex("chat_id"));
						long peerId = curOpLastId.getLong(curOpLastId.getColumnIndex("MAX(id)"));
						ChatPosition chatPosition = (ChatPosition) chatPositions.get(Long.valueOf(chatId));
						if (chatPosition == null) {
							// Chats that appear only in this pass get ownId 0.
							putChatPosition(chatId, peerId, 0L);
						} else {
							chatPosition.peerId = peerId;
						}

						updateMaxId(chatId, peerId);
						curOpLastId.moveToNext();
					}

					try {
						curOpLastId.close();
					} catch (Exception e) {
					}
				}
			}
		}

	}

	/**
	 * Rebuilds one chat's entry from two queries: the highest id from other users and the two
	 * highest ids by plusId. Example: other users' ids are 10 and 30, and plusId ids are 20 and
	 * 25, so peerId is 30, oldMaxId is 20 and maxId is 30. The entry is replaced, not merged.
	 * Nothing is stored if either cursor is null.
	 */
	public final void loadChatPosition(long chatId) {
		Cursor curOpLastId = null;
		Cursor curPeerLastId = null;
		long plusId = AppPreferences.getInstance().getFirstRunTime();

		long peerId = 0;

		curPeerLastId = ChatLog.getDAO().getDatabase().query("chat_logs", new String[]{"id"}, "chat_id = ? AND user_id <> ? AND deleted_at = 0", new String[]{String.valueOf(chatId), String.valueOf(plusId)}, "id DESC", "1");

		if (curPeerLastId != null) {
			if (curPeerLastId.moveToFirst()) {
				peerId = curPeerLastId.getLong(0);
			}

			try {
				curPeerLastId.close();
			} catch (Exception e) {
			}

			curOpLastId = ChatLog.getDAO().getDatabase().query("chat_logs", new String[]{"id"}, "chat_id = ? AND user_id = ? AND deleted_at = 0", new String[]{String.valueOf(chatId), String.valueOf(plusId)}, "id DESC", "2");
			if (curOpLastId != null) {
				int count = curOpLastId.getCount();
				curOpLastId.moveToFirst();
				long maxId = 0L;
				long oldMaxId = 0L;
				// With fewer than two plusId rows, oldMaxId stays 0 and maxId falls back to the
				// other users' max.
				if (count > 1 && curOpLastId.moveToPosition(1)) {
					oldMaxId = curOpLastId.getLong(0);
					maxId = oldMaxId;
				}

				maxId = Math.max(peerId, maxId);

				// The constructor takes peerId then ownId, so the second highest plusId id is stored
				// as peerId and the other users' max is stored as ownId.
				ChatPosition chatPosition = new ChatPosition(oldMaxId, peerId);
				chatPosition.maxId = maxId;
				chatPositions.put(Long.valueOf(chatId), chatPosition);

				try {
					curOpLastId.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
