/*
 * Opens a base chat item's media directly when the log already has a cached file, and otherwise
 * fetches it behind a waiting dialog first.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

import com.kakao.talk.util.ActivityHelper;

final class ChatItemClickListener implements View.OnClickListener {
	final BaseChatItem item;

	ChatItemClickListener(BaseChatItem baseChatItem) {
		item = baseChatItem;
	}

	@Override
	public final void onClick(View view) {
		if (item.chatLog.getCachedFile() != null) {
			ActivityHelper.openMedia(item.activity, item.chatLog);
		} else {
			BaseChatItem.showWaitingDialog(item.activity, item.chatLog);
		}
	}
}
