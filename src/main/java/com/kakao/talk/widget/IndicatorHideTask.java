/*
 * Runnable that scheduleAutoHide posts with a delay; when run, it calls the indicator's
 * onAutoHide.
 */
package com.kakao.talk.widget;

final class IndicatorHideTask implements Runnable {

	final FloatingIndicator indicator;

	IndicatorHideTask(FloatingIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void run() {
		indicator.onAutoHide();
	}
}
