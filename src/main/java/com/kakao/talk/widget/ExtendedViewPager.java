/*
 * A ViewPager that decides which touches it takes from its children and guards its own touch
 * handling. While VoxManager reports a call as active, it intercepts every event. Otherwise a
 * touch that lands on a visible child listed by id is left to that child, and anything else goes
 * to ViewPager. An ArrayIndexOutOfBoundsException from ViewPager's interception or touch handling
 * is logged and answered with false. A static helper builds a fragment name from a view id and an
 * index.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.vox.manager.VoxManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExtendedViewPager extends ViewPager {
	/**
	 * Boxed Integer view ids, looked up with findViewById on every intercepted event. An id with
	 * no matching view under this pager is skipped, and a duplicate is just checked twice.
	 */
	private List excludedViewIds = new ArrayList();

	public ExtendedViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// Returning true takes the whole gesture from the children, so none of them sees these
		// events.
		if (VoxManager.getInstance().isCallActive()) {
			return true;
		}

		// Touches on visible excluded views are left to those views
		if (excludedViewIds != null && excludedViewIds.size() > 0) {
			Iterator iter = excludedViewIds.iterator();
			while (iter.hasNext()) {
				Integer viewId = (Integer) iter.next();
				View view = findViewById(viewId);
				if (view != null && view.getVisibility() == View.VISIBLE) {
					Rect rect = new Rect();
					view.getDrawingRect(rect);
					// The view's rect is moved into this pager's coordinates, less its scroll to the
					// current page: the same space as the event's x and y.
					offsetDescendantRectToMyCoords(view, rect);
					rect.offset(-getScrollX(), -getScrollY());
					if (rect.contains((int) ev.getX(), (int) ev.getY())) {
						// False leaves the event to the child under it, so the pager does not page
						// for this gesture.
						return false;
					}
				}
			}
		}

		try {
			return super.onInterceptTouchEvent(ev);
		} catch (ArrayIndexOutOfBoundsException e) {
			AppLogger.warn(e);
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent arg0) {
		try {
			return super.onTouchEvent(arg0);
		} catch (ArrayIndexOutOfBoundsException e) {
			AppLogger.warn(e);
			return false;
		}
	}

	public final void addExcludedViewId(final int id) {
		excludedViewIds.add(id);
	}

	public final void clearExcludedViewIds() {
		excludedViewIds.clear();
	}

	public static String makeFragmentName(final int viewId, final int index) {
		// The result follows the tag pattern FragmentPagerAdapter uses for its pages; for example,
		// viewId 5 and index 2 give "android:switcher:5:2".
		return "android:switcher:" + viewId + ":" + index;
	}
}
