package com.kakao.talk.util;

import android.app.Activity;
import android.app.Service;
import android.os.Handler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Notification 을 등록하고 해제하는 역할을 한다.
 *
 */
public final class NotificationRegistrar {

	/**
	 * owner.
	 */
	private Object owner;

	/**
	 * registered keys.
	 */
	private Set registeredKeys = new HashSet();

	/**
	 * activity.
	 * @param activity
	 */
	public NotificationRegistrar(final Activity activity) {
		// The owner is the identity key in the center, so one registrar's keys all map to the same
		// owner.
		this.owner = activity;
	}

	/**
	 * service.
	 * @param owner
	 */
	public NotificationRegistrar(final Service owner) {
		this.owner = owner;
	}

	/**
	 * custom owner.
	 * @param owner
	 */
	public NotificationRegistrar(final NotificationOwner owner) {
		this.owner = owner;
	}

	/**
	 * register.
	 * @param key
	 * @param handler
	 */
	public final void register(final String key, final Handler handler) {
		// A key may be registered only once per registrar; a second register with the same key
		// throws.
		if (registeredKeys.contains(key))
			throw new RuntimeException("Duplicate Notification Key " + key);
		else
			registeredKeys.add(key);

		NotificationCenter center = NotificationCenter.getInstance();
		center.addObserver(key, owner, handler);
	}

	/**
	 * 마지막 일을 하는 역할. (해제 작업)
	 */
	public final void unregisterAll() {
		// Removes this owner from every key it registered, then forgets the keys so they can be
		// registered again.
		synchronized (registeredKeys) {
			for (Iterator iter = registeredKeys.iterator(); iter.hasNext();) {
				String key = (String)iter.next();
				NotificationCenter.getInstance().removeObserver(key, owner);
			}

			registeredKeys.clear();
		}
	}
}
