/*
 * Click action for an audio item. When storage space is available it resolves the local file for
 * the audio URL, then acts on the item's current state: it downloads, plays, switches playback
 * over from another item, or stops its own playback.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ResourceRepository;

final class AudioPlayRunnable implements Runnable {
	final PlusAudioItem owner;

	AudioPlayRunnable(PlusAudioItem owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (CacheManager.getInstance().checkStorageSpace()) {
			owner.audioFile = ResourceRepository.getInstance().getFile(owner.audioUrl, String.valueOf(owner.chatMember.getId()));
			
			AudioStatus changedMember = owner.findChatMember();
			// A tap while the file is downloading falls to the default case and does nothing.
			switch (changedMember) {
				case AUDIO_STATUS_BEFORE_DOWNLOAD:
					owner.startDownload();
					break;
				case AUDIO_STATUS_READY_PLAY:
					owner.playAudio();
					break;
				case AUDIO_STATUS_OTHER_PLAYING:
					owner.audioPlayer.stop();
					owner.playAudio();
					break;
				case AUDIO_STATUS_PLAYING:
					owner.audioPlayer.stop();
					break;
				default:
					break;
			}
		}
	}
}
