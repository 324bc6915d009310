/*
 * Handler that shows the message's what value as minutes and seconds in the item's time label, but
 * only while the player's position is this item's.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class AudioTimeHandler extends Handler {
	final PlusAudioItem item;

	AudioTimeHandler(PlusAudioItem plusAudioItem) {
		item = plusAudioItem;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (item.audioPlayer.getPosition() == item.chatLogId) {
			item.viewHolder.audioTime.setText(PlusAudioItem.formatTime(msg.what));
		}
	}
}
