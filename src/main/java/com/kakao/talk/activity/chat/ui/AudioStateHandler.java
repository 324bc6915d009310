/*
 * Handler that refreshes its audio item's controls only when the player's current position equals
 * the item's chat log id.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class AudioStateHandler extends Handler {
	final PlusAudioItem item;

	AudioStateHandler(PlusAudioItem plusAudioItem) {
		item = plusAudioItem;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (item.audioPlayer.getPosition() == item.chatLogId) {
			item.updateControls();
		}
	}
}
