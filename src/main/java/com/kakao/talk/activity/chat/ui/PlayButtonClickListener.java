/*
 * Click handler for an audio item's play button. When the storage check passes, it looks up the
 * audio file by file name and chat member id, then acts on the item's playback state.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ResourceRepository;

final class PlayButtonClickListener implements View.OnClickListener {
	final AudioChatItem media;

	PlayButtonClickListener(AudioChatItem media1) {
		media = media1;
	}

	@Override
	public final void onClick(View view) {
		if (CacheManager.getInstance().checkStorageSpace()) {
			media.audioFile = ResourceRepository.getInstance().getFile(media.fileName, String.valueOf(
				media.chatMember.getId()));
			// State 0 starts playing, 2 plays, 3 stops, and 4 stops and then plays again; any
			// other value, such as 1, does nothing.
			switch (media.getPlaybackState()) {
				default:
					break;
				case 0:
					media.startPlaying();
					break;

				case 2:
					media.playAudio();
					break;

				case 3:
					media.audioPlayer.stop();
					break;

				case 4:
					media.audioPlayer.stop();
					media.playAudio();
					break;
			}
		}
	}

}
