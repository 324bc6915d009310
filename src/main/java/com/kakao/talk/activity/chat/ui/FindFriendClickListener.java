/*
 * On click, sends the clicked item's title to ChatRequestSender.requestSetting and lets
 * FindFriendsCallback handle the reply using the stored activity.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.network.ChatRequestSender;

final class FindFriendClickListener implements View.OnClickListener {
	final ChatTitledItem item;
	final Activity activity;

	FindFriendClickListener(ChatTitledItem chatTitledItem, Activity activity2) {
		item = chatTitledItem;
		activity = activity2;
	}

	@Override
	public final void onClick(View view) {
		ChatRequestSender.getInstance().requestSetting(new FindFriendsCallback(this), item.title);
	}
}
