/*
 * Abstract base for media chat list items. Each subclass opens the media viewer on click through
 * ChatOpenClickListener, and its data update is a final method that does nothing.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;

public abstract class BaseMediaItem extends ChatListViewItem {
	@Override
	protected final void updateData() {
	}

	public BaseMediaItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	protected final View.OnClickListener createClickHandler(Activity activity) {
		return new ChatOpenClickListener(this, activity);
	}

}
