/*
 * Receives the result of an audio file download for one PlusAudioItem. On success it marks the
 * item downloaded, stops the progress animation, refreshes the controls and starts playback. On an
 * HTTP error it shows a toast chosen by status code, clears the downloading flag and refreshes the
 * controls, then passes the error on to the base handler.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

final class AudioDownloadCallback extends MessageHandler {
	final PlusAudioItem owner;
	final AnimationDrawable animation;

	AudioDownloadCallback(PlusAudioItem owner, AnimationDrawable animation) {
		super();
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public final boolean handleResponse(final Message msg) {
		owner.downloading = (false);
		owner.audioDownloaded = (true);
		animation.stop();
		owner.updateControls();
		owner.audioPlayer.stop();
		owner.playAudio();
		
		return false;
	}

	@Override
	public final boolean handleError(Message msg) throws MissingDataException {
		switch (getHttpStatus()) {
			case 404:
				ToastUtils.show(R.string.error_message_for_media_404);
				break;
			default:
				ToastUtils.show(R.string.error_message_for_load_data_failure);
				break;
		}

		// Clearing the flag lets findChatMember fall back to its downloaded-or-not state.
		owner.downloading = (false);
		owner.updateControls();

		return super.handleError(msg);
	}

	@Override
	protected final void hideWaitingDialog(Message msg) {
		super.hideWaitingDialog(msg);
	}
}
