/*
 * Passes each touch to the widget's gestureDetector and returns its result. The view's own
 * onTouchEvent then runs only when the detector declines the event.
 */
package com.kakao.talk.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 터치 입력을 gesture detector로 넘기는 리스너
 *
 */
final class TouchForwardListener implements View.OnTouchListener {

	final ExpandableListWidget widget;

	TouchForwardListener(ExpandableListWidget widget) {
		this.widget = widget;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return widget.gestureDetector.onTouchEvent(event);
	}
}
