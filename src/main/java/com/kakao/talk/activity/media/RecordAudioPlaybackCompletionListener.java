/*
 * When playback of the recording ends, releases the player, stops the playback timer and clears
 * playing so the start-sound click can run again.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;

final class RecordAudioPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final RecordAudioActivity activity;
	
	RecordAudioPlaybackCompletionListener(final RecordAudioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
		
		activity.stopPlaybackTimer();
		activity.playing = false;
	}
}
