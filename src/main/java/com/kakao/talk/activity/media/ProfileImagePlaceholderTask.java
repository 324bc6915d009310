/*
 * A runnable that sets the profile gallery's image view to the fixed drawable gallary_ks_qmark_w,
 * replacing whatever image it showed.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.orange.chaosland.R;

final class ProfileImagePlaceholderTask implements Runnable {
	final ProfileImageGalleryActivity activity;
	
	ProfileImagePlaceholderTask(final ProfileImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.imageView.setImageResource(R.drawable.gallary_ks_qmark_w);
	}
}
