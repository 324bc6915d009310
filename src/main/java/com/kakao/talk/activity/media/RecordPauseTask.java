/*
 * Pauses the activity's recorder. Any exception thrown by pause is logged as a warning instead of
 * escaping the runnable.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.log.AppLogger;

final class RecordPauseTask implements Runnable {
	final RecordActivity activity;
	
	RecordPauseTask(final RecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			activity.recorder.pause();
		} catch (Exception e) {
			AppLogger.warn(e);
		}
	}
}
