/*
 * When a media player finishes playing, this calls the audio recorder activity's stopRecording, so
 * the end of playback also stops the recording.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;

final class RecordAudioCompletionListener implements MediaPlayer.OnCompletionListener {
	final RecordAudioActivity activity;
	
	RecordAudioCompletionListener(final RecordAudioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		activity.stopRecording();
	}
}
