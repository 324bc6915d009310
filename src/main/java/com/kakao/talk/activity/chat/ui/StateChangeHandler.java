/*
 * Registered as the player's duration handler; redraws the owning audio item only while the
 * player's position matches that item's log id.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class StateChangeHandler extends Handler {
	final AudioChatItem owner;

	StateChangeHandler(AudioChatItem audioChatItem) {
		owner = audioChatItem;
	}

	@Override
	public final void handleMessage(Message message) {
		if (owner.audioPlayer.getPosition() == owner.chatLogId) {
			owner.updateView();
		}
	}
}
