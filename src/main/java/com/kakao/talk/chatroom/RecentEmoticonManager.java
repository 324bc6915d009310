/*
 * Records how often and when emoticons were last used, for the recent emoticon list. All writes
 * run as tasks on the DB queue of TaskQueue, while getRecentItems reads on the caller's thread. A
 * single instance is created lazily and registered with GlobalApplication. Calling release drops
 * that instance, so the next getInstance builds a fresh one.
 */
package com.kakao.talk.chatroom;

import android.content.Context;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.RecentEmoticon;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.TaskQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the "recently used" counts of emoticons in the recently_emoticons table: downloaded item
 * emoticons (keyed by resource id, with their item id) and the built-in ones (item id "0").
 */
public class RecentEmoticonManager implements Releasable {
	/**
	 * Item id saved with every built-in emoticon row written by saveRecentItems.
	 */
	private static final String BUILT_IN_ITEM_ID = "0";

	/**
	 * Volatile so that a thread that skips the lock in getInstance sees a fully constructed
	 * instance.
	 */
	private static volatile RecentEmoticonManager instance;

	public static RecentEmoticonManager getInstance() {
		// Checked again inside the lock so that two threads racing past the first check create
		// only one instance.
		if (instance == null) {
			synchronized (RecentEmoticonManager.class) {
				if (instance == null) {
					instance = new RecentEmoticonManager();
					// Registering here lets release run later; it clears instance, and the next
					// call creates and registers a new manager.
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	private RecentEmoticonManager() {
	}

	@Override
	public final void release() {
		instance = null;
	}

	/**
	 * Counts one more use of a downloaded emoticon, now; the row is written on the DB queue.
	 */
	public final void addRecentEmoticon(Context context, final EmoticonItemResource resource) {
		// The time is taken when the call is made, not when the queued task runs, so a busy queue
		// does not shift it.
		final long now = System.currentTimeMillis();
		TaskQueue.getInstance().postDb(new Runnable() {
			@Override
			public void run() {
				try {
					int count = 0;
					// Scans every row for this resource id; with no match the count stays 0 and
					// the first use saves 1, while a stored count of 4 is saved as 5.
					for (Object o : RecentEmoticon.findAll(null)) {
						RecentEmoticon recent = (RecentEmoticon) o;
						if (recent.getEmoticonId() == resource.getResourceId()) {
							count = recent.getCountUsed();
						}
					}
					RecentEmoticon.save(resource.getResourceId(), now, count + 1, resource.getItemId());
				} catch (Exception e) {
					AppLogger.error(e);
				}
			}
		});
	}

	/**
	 * The recent downloaded emoticons, most used first (then most recently used); a new list the
	 * caller may change.
	 */
	public final List<RecentEmoticon> getRecentItems() {
		// Runs on the calling thread; if reading fails, the error is logged and the rows read so
		// far, possibly none, are returned unsorted.
		List<RecentEmoticon> items = new ArrayList<RecentEmoticon>();
		try {
			for (Object o : RecentEmoticon.findAll(null)) {
				items.add((RecentEmoticon) o);
			}
			Collections.sort(items);
		} catch (Exception e) {
			AppLogger.error(e);
		}
		return items;
	}

	/**
	 * Writes the use counts of the built-in emoticons.
	 */
	public final void saveRecentItems(List emoticons) {
		// Copied now so that changes the caller makes to its list after this call cannot reach the
		// queued write.
		final List<Emoticon> copy = new ArrayList<Emoticon>(emoticons);
		TaskQueue.getInstance().postDb(new Runnable() {
			@Override
			public void run() {
				for (Emoticon emoticon : copy) {
					// Each save has its own try, so one failing row is logged and the remaining
					// emoticons are still written.
					try {
						RecentEmoticon.save(emoticon.id, emoticon.lastUsedAt, emoticon.countUsed, BUILT_IN_ITEM_ID);
					} catch (Exception e) {
						AppLogger.error(e);
					}
				}
			}
		});
	}

	/**
	 * Forgets the recent uses of an item that was removed.
	 */
	public final void logRecentResult(final String itemId) {
		TaskQueue.getInstance().postDb(new Runnable() {
			@Override
			public void run() {
				RecentEmoticon.deleteByItemId(itemId);
			}
		});
	}
}
