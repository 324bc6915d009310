/*
 * Opens the image picker with request code 1. No exception is caught here, so an
 * ActivityNotFoundException reaches whoever runs this task.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.util.IntentUtils;

final class PickMediaGalleryLauncher implements Runnable {
	final PickMediaActivity activity;
	
	PickMediaGalleryLauncher(final PickMediaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.startActivityForResult(IntentUtils.pickImageIntent(), 1);
	}
}
