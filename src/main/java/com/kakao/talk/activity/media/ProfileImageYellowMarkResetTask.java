/*
 * Writes false under the key isEnableShowYellowQuestionMark in the activity's private preferences.
 * The value is always false because the only constructor fixes the flag field to false.
 */
package com.kakao.talk.activity.media;

import android.content.Context;
import android.content.SharedPreferences;

final class ProfileImageYellowMarkResetTask implements Runnable {
	final ProfileImageGalleryActivity activity;
	final boolean enableYellowQuestionMark;
	
	ProfileImageYellowMarkResetTask(final ProfileImageGalleryActivity activity) {
		this.activity = activity;
		this.enableYellowQuestionMark = false;
	}
	
	@Override
	public final void run() {
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isEnableShowYellowQuestionMark", enableYellowQuestionMark);
		// commit writes synchronously on the calling thread, unlike apply, so the value is stored
		// before run returns.
		editor.commit();
	}
}
