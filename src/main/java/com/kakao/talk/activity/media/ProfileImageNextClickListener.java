package com.kakao.talk.activity.media;

import android.view.View;

/**
 * Moves the profile gallery one page forward and clamps at the last index. For example, with
 * itemCount 5 and currentPosition 4, the increment gives 5, which is pulled back to 4, so the
 * pager stays put.
 */
final class ProfileImageNextClickListener implements View.OnClickListener {
	final ProfileImageGalleryActivity activity;
	
	ProfileImageNextClickListener(final ProfileImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		activity.currentPosition++;
		if (activity.currentPosition >= activity.itemCount) {
			activity.currentPosition = activity.itemCount - 1;
		}
		activity.viewPager.setCurrentItem(activity.currentPosition);		
	}
}
