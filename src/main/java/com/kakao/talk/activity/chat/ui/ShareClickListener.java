/*
 * On click, and only when the storage check passes, opens the notice item's chat log through
 * ActivityHelper by its log id and member id.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;

final class ShareClickListener implements View.OnClickListener {
	final ChatNoticeItem chatItem;
	final Activity activity;

	ShareClickListener(ChatNoticeItem chatNoticeItem, Activity activity2) {
		chatItem = chatNoticeItem;
		activity = activity2;
	}

	@Override
	public final void onClick(View view) {
		CacheManager.getInstance();
		if (CacheManager.checkStorageSpace()) {
			ActivityHelper.openChatLog(activity, chatItem.chatLog.getId(), chatItem.chatMember.getId());
		}
	}
}
