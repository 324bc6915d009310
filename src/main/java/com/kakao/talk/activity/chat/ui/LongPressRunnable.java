/*
 * Runs after the long-press timeout: calls the listener's onLongPress, ignoring its result, then
 * marks the press as fired so the following up event yields no tap.
 */
package com.kakao.talk.activity.chat.ui;

final class LongPressRunnable implements Runnable {
	final LongPressTouchListener owner;

	LongPressRunnable(LongPressTouchListener longPressTouchListener) {
		owner = longPressTouchListener;
	}

	@Override
	public final void run() {
		owner.onLongPress();
		owner.longPressFired = true;
	}
}
