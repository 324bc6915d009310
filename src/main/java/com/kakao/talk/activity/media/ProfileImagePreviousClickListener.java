/*
 * Moves the profile gallery one page back and clamps at zero. For example, from currentPosition 0
 * the decrement gives -1, which is reset to 0, so the pager reselects the first page.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class ProfileImagePreviousClickListener implements View.OnClickListener {
	final ProfileImageGalleryActivity activity;
	
	ProfileImagePreviousClickListener(final ProfileImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		activity.currentPosition--;
		if (activity.currentPosition < 0) {
			activity.currentPosition = 0;
		}
		activity.viewPager.setCurrentItem(activity.currentPosition);
	}
}
