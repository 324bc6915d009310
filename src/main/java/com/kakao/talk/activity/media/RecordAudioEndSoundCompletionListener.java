/*
 * Releases the end-sound player as soon as it finishes playing, without waiting for the activity.
 * The handler that created it is kept as a field.
 */
package com.kakao.talk.activity.media;

import android.media.MediaPlayer;

final class RecordAudioEndSoundCompletionListener implements MediaPlayer.OnCompletionListener {

	final RecordAudioEndSoundHandler handler;
	
	RecordAudioEndSoundCompletionListener(RecordAudioEndSoundHandler recordAudioEndSoundHandler) {
		this.handler = recordAudioEndSoundHandler;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
	}

}
