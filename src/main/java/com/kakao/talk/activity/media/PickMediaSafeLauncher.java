/*
 * Makes the same launch as the gallery launcher, the image picker with request code 1, so both
 * share one result path. Here, though, an ActivityNotFoundException is caught and logged instead
 * of propagating.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.IntentUtils;

final class PickMediaSafeLauncher implements Runnable {
	final PickMediaActivity activity;
	
	PickMediaSafeLauncher(final PickMediaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			activity.startActivityForResult(IntentUtils.pickImageIntent(), 1);
		} catch (ActivityNotFoundException e) {
			AppLogger.error(e);			
		}
	}
}
