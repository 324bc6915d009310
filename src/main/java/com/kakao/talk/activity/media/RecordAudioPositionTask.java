/*
 * A timer task that reads the player's current position in milliseconds and sends it as the what
 * code to positionHandler. If the read throws, the exception is logged at debug level and that
 * tick is skipped.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.log.AppLogger;

import java.util.TimerTask;

final class RecordAudioPositionTask extends TimerTask {
	final RecordAudioActivity activity;
	
	RecordAudioPositionTask(final RecordAudioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			int millis = activity.player.getCurrentPosition();
			activity.positionHandler.sendEmptyMessage(millis);
		} catch (Exception e) {
			AppLogger.debug(e);
		}
	}
}
