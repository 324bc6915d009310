/*
 * An ExtendedViewPager for image galleries that sets pages 30 dp apart. In both interception and
 * its own touch handling, it refuses move events while more than one pointer is down or while
 * swiping is off.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kakao.talk.compatibility.ClipboardHelper;

public class ImageGalleryViewPager extends ExtendedViewPager {
	private boolean swipeEnabled = true;

	public ImageGalleryViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// 30 dp in pixels, truncated; at density 2.0 this is 60 px.
		setPageMargin((int) (30 * getContext().getResources().getDisplayMetrics().density));
	}

	public final void setSwipeEnabled(final boolean enabled) {
		swipeEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		// Only ACTION_MOVE is refused, and down, up and every other action still reach the
		// superclass. A two-finger move therefore never turns the page.
		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& (ClipboardHelper.getInstance().getPointerCount(event) > 1 || !swipeEnabled)) {
			return false;
		} else {
			return super.onInterceptTouchEvent(event);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
				&& (ClipboardHelper.getInstance().getPointerCount(event) > 1 || !swipeEnabled)) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

}
