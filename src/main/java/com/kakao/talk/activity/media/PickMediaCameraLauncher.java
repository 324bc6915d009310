/*
 * Launches the camera for the media picker. It first creates a deletable temp file in the cache
 * and stores it on the activity, so the capture result with request code 2 can be matched to that
 * file.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;
import android.net.Uri;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.IntentUtils;

final class PickMediaCameraLauncher implements Runnable {
	final PickMediaActivity activity;
	
	PickMediaCameraLauncher(final PickMediaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			// The file is assigned before launching so the reference already exists when the
			// result comes back.
			activity.cameraFile = CacheManager.getInstance().createDeletableTempFile();
			activity.startActivityForResult(IntentUtils.imageCaptureIntent(Uri.fromFile(activity.cameraFile)), 2);
		} catch (ActivityNotFoundException e) {
			// Only a missing camera app is caught and logged, and the temp file already created
			// stays on activity.cameraFile.
			AppLogger.error(e);
		}
	}
}
