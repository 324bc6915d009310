/*
 * Reuses the text-message row of OthersTextItem for an image log, so the log is shown as text.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;

/**
 * 이미지 채팅 메세지로 표기하지 않고 텍스트 채팅 메세지로 대체 표기를 하기 위한 ChatItem
 */
public final class ImageChatItem extends OthersTextItem {
	
	public ImageChatItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final View createView(Activity activity, View convertView) {
		convertView = super.createView(activity, convertView);
		TextViewHolder holder = (TextViewHolder)convertView.getTag();
		// Resets the info box's minimum width to 0 and hides the unread view on every bind,
		// recycled views included.
		holder.infoBox.setMinimumWidth(0);
		holder.unreadView.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public final int getViewType() {
		// A fixed type, distinct from the 17 returned by PlusFriendVideoItem.
		return 19;
	}
}
