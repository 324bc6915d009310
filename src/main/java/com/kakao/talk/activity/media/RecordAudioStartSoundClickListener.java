/*
 * Plays the start sound, guarded by the activity's playing flag so repeated clicks while a sound
 * is playing do nothing.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;
import android.view.View;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

final class RecordAudioStartSoundClickListener implements View.OnClickListener {
	final RecordAudioActivity activity;

	RecordAudioStartSoundClickListener(final RecordAudioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (!activity.playing) {
			activity.amplitudeProgress.setVisibility(View.VISIBLE);
			// The flag is set before the player is created, so a second click is ignored at once.
			// The catch resets it, so a failed start can be retried.
			activity.playing = true;
			try {
				// MediaPlayer.create returns null on failure, and the following call then throws
				// an exception that is handled below.
				activity.player = MediaPlayer.create(activity, R.raw.vr_start_sound);
				activity.player.setOnCompletionListener(new AudioPlaybackCompletionListener(this));
				activity.player.start();
			} catch (Exception e) {
				AppLogger.error(e);
				activity.playing = false;
			}
		}
	}
}
