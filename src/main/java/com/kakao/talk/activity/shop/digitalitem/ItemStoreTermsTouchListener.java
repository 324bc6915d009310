/*
 * Keeps termsScroll and its ancestors from intercepting touches on the listened view: every action
 * except ACTION_UP, ACTION_CANCEL included, disallows interception, and ACTION_UP allows it again.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.MotionEvent;
import android.view.View;

final class ItemStoreTermsTouchListener implements View.OnTouchListener {
	ItemStoreTermsActivity activity;
	ItemStoreTermsTouchListener(final ItemStoreTermsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.termsScroll.requestDisallowInterceptTouchEvent(false);
		} else {
			activity.termsScroll.requestDisallowInterceptTouchEvent(true);
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
