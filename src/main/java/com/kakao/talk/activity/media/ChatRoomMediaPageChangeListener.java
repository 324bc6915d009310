/*
 * Reacts to page swipes in the chat-room media gallery. When the newly selected page is a photo
 * whose load recorded a failing HTTP status, it shows a toast. In every case it then refreshes the
 * activity's counter, description and arrows for the new position.
 */
package com.kakao.talk.activity.media;

import android.support.v4.view.ViewPager;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class ChatRoomMediaPageChangeListener implements ViewPager.OnPageChangeListener {
	final ChatRoomMediaGalleryActivity activity;
	
	ChatRoomMediaPageChangeListener(final ChatRoomMediaGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		ImageGalleryItemFragment imageFragment = null;
		// Only photo pages are inspected, and the adapter is cast to the chat-room adapter to ask
		// for the media type; any other page skips the status check.
		if (activity.pagerAdapter != null && ((ChatRoomMediaPagerAdapter)activity.pagerAdapter).getMediaType(position) == ChatType.Photo) {
			imageFragment = (ImageGalleryItemFragment)activity.pagerAdapter.getItem(position);
		}
		// 200 and 206 (partial content) count as success. Any other recorded status, such as 500,
		// gets the generic load-failure toast, while 404 gets its own message.
		if(imageFragment != null && imageFragment.info != null && imageFragment.info.statusCode != 200 && imageFragment.info.statusCode != 206) {
			AppLogger.info("==== %s", imageFragment.info.statusCode);
			if(imageFragment.info.statusCode == 404) {
				ToastUtils.show(R.string.error_message_for_media_404);
			} else {
				ToastUtils.show(R.string.error_message_for_load_data_failure);
			}
		}
		activity.updateCounter(position);
		activity.updateDescription(position);
		activity.updateArrows();
	}
	
	/**
	 * The interface requires the scroll callbacks, and both are left empty here.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
