/*
 * Attaches the indicator's view to its window at posX, posY. If adding throws
 * IllegalStateException, it updates the existing layout instead.
 */
package com.kakao.talk.widget;

import android.graphics.PixelFormat;
import android.view.WindowManager;

final class IndicatorAddTask implements Runnable {

	final FloatingIndicator indicator;

	IndicatorAddTask(FloatingIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void run() {
		// Wrap-content application window that takes neither touches nor focus, so input goes to
		// whatever lies beneath; translucent keeps transparency.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				indicator.posX, indicator.posY, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		try {
			indicator.windowManager.addView(indicator.view, params);
		}
		catch (IllegalStateException e) {
			// 이미 추가된 view이면 레이아웃만 갱신한다.
			indicator.windowManager.updateViewLayout(indicator.view, params);
		}
	}
}
