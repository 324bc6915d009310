/*
 * Keeps a process-wide singleton registry that maps each key to its owners, and each owner to the
 * Handler that receives that key's events. A notify call posts one Message per registered Handler,
 * with what set to 0 and obj set to the announcer. scheduleNotify delays this through a per-key
 * Timer whose NotificationTask calls notifyWithData. release resets the singleton and empties both
 * the observers and timers maps.
 */
package com.kakao.talk.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.log.AppLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * 특정 이벤트들을 다른 클래스들에 notify하는 역할.
 *
 */
public class NotificationCenter implements Releasable {

	/**
	 * instance.
	 */
	private static volatile NotificationCenter instance = null;

	/**
	 * observers.
	 */
	private Map observers = new Hashtable();

	/**
	 * handler.
	 */
	Handler handler = GlobalApplication.getInstance().getMainHandler();

	/**
	 * private constructor.
	 */
	private NotificationCenter() {
	}

	/**
	 * Double-checked creation; registering with addDisposable lets release reset the instance
	 * later.
	 */
	public static NotificationCenter getInstance() {
		if (instance == null) {
			synchronized (NotificationCenter.class) {
				if (instance == null) {
					instance = new NotificationCenter();
					GlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	/**
	 * add Observer.
	 * @param key
	 * @param owner
	 * @param handler
	 */
	synchronized void addObserver(final String key, final Object owner, final Handler handler) {
		// The inner map is created the first time a key is used. Registering the same owner again
		// replaces its handler, so there is at most one handler per owner per key.
		Map map = (Map)observers.get(key);
		if (map == null) {
			map = new Hashtable();
			observers.put(key, map);
		}
		map.put(owner, handler);
	}

	/**
	 * remove Observer.
	 * @param key
	 * @param owner
	 */
	protected final synchronized void removeObserver(final String key, final Object owner) {
		Map map = (Map)observers.get(key);
		// An unknown key or owner is ignored, and an emptied inner map stays in observers.
		if (map != null)
			map.remove(owner);

	}

	/**
	 * notify Observers.
	 * @param key
	 * @param announcer
	 */
	@SuppressWarnings("unchecked")
	private synchronized void notifyObservers(final String key, final Object announcer) {
		Map map = (Map)observers.get(key);

		if (map != null) {
			Collection handlers = (Collection)map.values();

			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Handler target = (Handler)it.next();

				try {
					// Each handler gets its own Message object. A failed send is logged so that
					// the remaining handlers are still notified.
					Message m = Message.obtain(target, 0, announcer);
					target.sendMessage(m);
				} catch (Exception e) {
					AppLogger.error(e);
				}

			}

			// Lists the owners by simple class name and hash code for the log line only.
			StringBuilder sb = new StringBuilder();
			Collection owners = (Collection)map.keySet();
			for (Iterator iter = owners.iterator(); iter.hasNext();) {
				Object element = iter.next();
				sb.append(element.getClass().getSimpleName()).append("(").append(element.hashCode()).append(")")
						.append(", ");
			}

			AppLogger.info("[notify propagateAll] %s %d clients, %s", key, map.size(), sb.toString());
		}
	}

	/**
	 * notify.
	 * @param key
	 */
	public final void notify(final String key) {
		// Observers receive a Message whose obj is null.
		notifyWithData(key, null);
	}

	/**
	 * notify WithData.
	 * @param key
	 * @param announcer
	 */
	public final void notifyWithData(final String key, final Object announcer) {
		AppLogger.info("[notify] %s", key);
		notifyObservers(key, announcer);
	}

	/**
	 * pending timers by key.
	 */
	private Map timers = new HashMap();

	/**
	 * notify Later.
	 * @param key
	 */
	public final synchronized void notifyLater(final String key) {
		// A 10000 ms delay, debounced per key through scheduleNotify.
		scheduleNotify(key, null, 10000);
	}

	/**
	 * notify Soon.
	 * @param key
	 */
	public final synchronized void notifySoon(final String key) {
		scheduleNotify(key, null, 1000);
	}

	/**
	 * schedule Notify.
	 * @param key
	 * @param announcer
	 * @param delay
	 */
	public final synchronized void scheduleNotify(final String key, final Object announcer, final long delay) {
		// Cancelling the pending timer collapses repeated calls into one notification. For
		// example, two calls with a 1000 ms delay made 500 ms apart yield one notification about
		// 1500 ms after the first, carrying the second announcer.
		Timer timer = (Timer)timers.get(key);
		if (timer != null)
			timer.cancel();

		// A Timer is created for every call rather than reused.
		timer = new Timer();

		NotificationTask task = new NotificationTask(this, key, announcer);
		timer.schedule(task, delay);

		timers.put(key, timer);
	}

	/**
	 * 모든 Notification 리스너를 지우는 역할을 한다.
	 */
	@Override
	public final void release() {
		// Clearing instance makes the next getInstance build a fresh center.
		instance = null;

		Iterator iter1 = observers.values().iterator();
		while (iter1.hasNext()) {
			Map map = (Map)iter1.next();
			Set owners = map.keySet();
			if (owners instanceof Activity) {
				try {
					((Activity)owners).finish();
					ClipboardHelper.getInstance().release((Activity)owners);
				} catch (Exception e) {
				}
			}
		}
		// Drops every registration, so earlier observers get nothing further from this center.
		observers.clear();
		timers.clear();
	}
}
