/*
 * A click listener that starts the about activity class named in the intent, built from the
 * gallery activity's context, as a new screen over the profile gallery.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.view.View;

final class ProfileImageAboutClickListener implements View.OnClickListener {
	final ProfileImageGalleryActivity activity;
	
	ProfileImageAboutClickListener(final ProfileImageGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		activity.startActivity(new Intent(activity.context, AboutKakaoStory.class));
	}
}
