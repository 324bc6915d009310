/*
 * On a click, hands the gallery's current shareText to ActivityHelper.share using the activity's
 * context, so the text must already be set on the activity.
 */
package com.kakao.talk.activity.media;

import android.view.View;

import com.kakao.talk.util.ActivityHelper;

final class ProfileImageShareClickListener implements View.OnClickListener {
	final ProfileImageGalleryActivity activity;
	
	ProfileImageShareClickListener(final ProfileImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		ActivityHelper.share(activity.context, activity.shareText);
	}
}
