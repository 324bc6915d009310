/*
 * Plays the end-of-recording sound and then always calls finishRecording, whether or not the sound
 * could start.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

final class RecordAudioEndSoundHandler extends Handler {
	final RecordAudioActivity activity;

	RecordAudioEndSoundHandler(final RecordAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// MediaPlayer.create returns null when it fails, so the next line throws and the catch
			// clears activity.player.
			activity.player = MediaPlayer.create(activity, R.raw.vr_end_sound);
			activity.player.setOnCompletionListener(new RecordAudioEndSoundCompletionListener(this));
			activity.player.start();
		} catch (Exception e) {
			activity.player = null;
			AppLogger.error(e);
		} finally {
			// This sits in finally so that finishing the recording does not depend on the sound.
			activity.finishRecording();			
		}
	}
}
