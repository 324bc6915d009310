/*
 * Starts an image-capture intent that writes to the activity's imageUri, with request code 6. When
 * no activity can take the intent, the exception is logged and the picker stays as it is.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.IntentUtils;

final class PickMediaCropLauncher implements Runnable {
	final PickMediaActivity activity;
	
	PickMediaCropLauncher(final PickMediaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			activity.startActivityForResult(IntentUtils.imageCaptureIntent(activity.imageUri), 6);
		} catch (ActivityNotFoundException e) {
			AppLogger.error(e);
		}		
	}
}
