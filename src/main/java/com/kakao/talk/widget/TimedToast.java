/*
 * Toast that records when it was shown, so isShowing can report a fixed 1000 ms window.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.widget.Toast;

public final class TimedToast extends Toast {
	private long durationMillis;
	private long shownAt;
	
	public TimedToast(final Context context) {
		super(context);
		this.durationMillis = 1000;
	}

	public final boolean isShowing() {
		// True until 1000 ms after show; before any show, shownAt is 0, so it is false.
		return this.shownAt + this.durationMillis > System.currentTimeMillis();
	}

	@Override
	public final void show() {
		super.show();
		this.shownAt = System.currentTimeMillis();
	}

	@Override
	public final void cancel() {
		super.cancel();
		// Zeroing shownAt makes isShowing false at once.
		this.shownAt = 0;
	}
}
