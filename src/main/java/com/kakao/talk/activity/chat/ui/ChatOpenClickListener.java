/*
 * Click handler for media items. If the storage check passes, it stops any VoicePlayer audio that
 * is playing and opens the media viewer for the item's chat log id and chat member id; otherwise
 * the click does nothing.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.chatroom.VoicePlayer;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;

final class ChatOpenClickListener implements View.OnClickListener {
	final BaseMediaItem item;
	final Activity activity;

	ChatOpenClickListener(BaseMediaItem baseMediaItem, Activity activity1) {
		item = baseMediaItem;
		activity = activity1;
	}

	@Override
	public final void onClick(View view) {
		if (CacheManager.getInstance().checkStorageSpace()) {
			VoicePlayer voiceplayer = VoicePlayer.getInstance();
			if (voiceplayer.isPlaying()) {
				voiceplayer.stop();
			}
			ActivityHelper.openMediaViewer(activity, item.chatLog.getId(), item.chatMember.getId());
		}
	}

}
