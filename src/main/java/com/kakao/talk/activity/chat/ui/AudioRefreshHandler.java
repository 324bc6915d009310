/*
 * Handler that refreshes its audio item's controls on any message, with no check of the player's
 * position.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class AudioRefreshHandler extends Handler {
	final PlusAudioItem item;

	AudioRefreshHandler(PlusAudioItem plusAudioItem) {
		item = plusAudioItem;
	}

	@Override
	public final void handleMessage(Message msg) {
		item.updateControls();
	}
}
