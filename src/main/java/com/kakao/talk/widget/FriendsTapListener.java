/*
 * Gesture listener that reacts to a confirmed single tap. It sends a tracking event for the target
 * page with type 3 and a null key and extra, then returns the default SimpleOnGestureListener
 * result.
 */
package com.kakao.talk.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.kakao.talk.activity.friend.FriendsListActivity;
import com.kakao.talk.tracker.TrackingPage;
import com.kakao.talk.tracker.Tracker;

final class FriendsTapListener extends GestureDetector.SimpleOnGestureListener {

	final ExpandableListWidget widget;
	private String logKey;
	private String logExtra;
	private int logType;
	private TrackingPage target;

	public FriendsTapListener(final ExpandableListWidget widget, final TrackingPage target) {
		this.widget = widget;
		this.target = target;
		logType = 3;
		logKey = null;
		logExtra = null;
	}

	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent e) {
		// Exact class match: only a target whose runtime class is FriendsListActivity is tracked,
		// not subclasses.
		if (target.getClass().equals(FriendsListActivity.class)) {
			Tracker.getInstance().trackEvent(target.getPageId(), logType, logKey, logExtra, false);
		}
		return super.onSingleTapConfirmed(e);
	}
}
