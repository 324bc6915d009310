/*
 * Reacts to the load of an audio item's file. On success it marks the file as present, stops the
 * loading animation, refreshes the view and restarts playback. On failure it shows an error toast
 * and clears the playing flag.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class MediaLoadHandler extends MessageHandler {
	final AudioChatItem chatMedia;
	final AnimationDrawable animation;

	MediaLoadHandler(AudioChatItem chatMedia1, AnimationDrawable animation1) {
		chatMedia = chatMedia1;
		animation = animation1;
	}

	@Override
	public final boolean handleResponse(Message message) {
		chatMedia.playing = false;
		chatMedia.fileExists = true;
		animation.stop();
		chatMedia.updateView();
		chatMedia.audioPlayer.stop();
		chatMedia.playAudio();

		return false;
	}

	@Override
	public final boolean handleError(Message message) throws MissingDataException {
		// A 404 status gets its own message; every other failure status gets the generic
		// load-failure text.
		if (getHttpStatus() == 404) {
			ToastUtils.showToast(R.string.error_message_for_media_404);
		} else {
			ToastUtils.showToast(R.string.error_message_for_load_data_failure);
		}
		// The flag is cleared and the view refreshed before the base error handling, so the item
		// stops showing playback even when loading fails.
		chatMedia.playing = false;
		chatMedia.updateView();
		return super.handleError(message);
	}

	@Override
	protected final void hideWaitingDialog(Message message) {
		super.hideWaitingDialog(message);
	}

}
