/*
 * Registered as the player's stop handler; redraws the owning audio item on any message, without
 * checking which item was playing.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final AudioChatItem owner;

	RefreshHandler(AudioChatItem audioChatItem) {
		owner = audioChatItem;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.updateView();
	}
}
