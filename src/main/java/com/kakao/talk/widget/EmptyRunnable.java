/*
 * Runnable whose run method does nothing.
 */
package com.kakao.talk.widget;

final class EmptyRunnable implements Runnable {
	final CallInformLayout layout;

	EmptyRunnable(final CallInformLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
	}
}
