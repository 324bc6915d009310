/*
 * Registered as the player's progress handler; treats message.what as seconds and writes it as
 * m:ss into the owner's time text, but only while the player's position equals the owner's log id.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final AudioChatItem owner;

	ProgressHandler(AudioChatItem audioChatItem) {
		owner = audioChatItem;
	}

	@Override
	public final void handleMessage(Message message) {
		if (owner.audioPlayer.getPosition() == owner.chatLogId) {
			owner.viewHolder.timeText.setText(AudioChatItem.formatTime(message.what));
		}
	}
}
