/*
 * Keeps the profile gallery's counter, description and arrow buttons in step with the pager. Each
 * page selection passes the new position to the counter and description updates and then refreshes
 * the arrows, while both scroll callbacks do nothing.
 */
package com.kakao.talk.activity.media;

import android.support.v4.view.ViewPager;

final class ProfileImagePageChangeListener implements ViewPager.OnPageChangeListener {
	final ProfileImageGalleryActivity activity;
	
	ProfileImagePageChangeListener(final ProfileImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public final void onPageSelected(int position) {
		activity.updateCounter(position);
		activity.updateDescription(position);
		activity.updateArrows();
	}
}
