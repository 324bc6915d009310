/*
 * When the storage check passes, stops any voice message VoicePlayer is playing and then starts
 * video playback with the item's file name, chat room id and log; otherwise nothing happens.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;

import com.kakao.talk.chatroom.VoicePlayer;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;

final class OpenVideoRunnable implements Runnable {
	final PlusFriendVideoItem item;
	final Activity activity;

	OpenVideoRunnable(PlusFriendVideoItem plusFriendVideoItem, Activity activity2) {
		item = plusFriendVideoItem;
		activity = activity2;
	}

	@Override
	public final void run() {
		CacheManager.getInstance();
		if (CacheManager.checkStorageSpace()) {
			VoicePlayer voicePlayer = VoicePlayer.getInstance();
			if (voicePlayer.isPlaying()) {
				voicePlayer.stop();
			}
			ActivityHelper.playVideo(activity, item.fileName, String.valueOf(item.chatRoomId), item.chatLog);
		}
	}
}
