package com.kakao.talk.util;

import java.util.TimerTask;

/**
 * notification task.
 */
final class NotificationTask extends TimerTask {

	/**
	 * notification center.
	 */
	final NotificationCenter center;

	/**
	 * key.
	 */
	final String key;

	/**
	 * data.
	 */
	final Object data;

	/**
	 * notification task.
	 * @param owner
	 * @param key
	 * @param data
	 */
	NotificationTask(final NotificationCenter owner, final String key, final Object data) {
		// The center is held directly rather than fetched at run time, so the task notifies the
		// center that scheduled it.
		this.center = owner;
		this.key = key;
		this.data = data;
	}

	/**
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public final void run() {
		// Runs on the Timer's thread; delivery to observers still goes through their handlers.
		center.notifyWithData(key, data);
	}
}
