/*
 * Base for rows standing in for content the client cannot show. The message is the localized
 * update notice for UNDEFINED logs and the raw log message otherwise. The row gets no click
 * listener.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.orange.chaosland.R;

/**
 * 클라이언트 버전은 낮으나 콘텐츠가 새로 추가되어서 처리 불가 메세지가 표시되는 케이스에 대응하기 위한 ChatItem
 */
public abstract class VersionMessageItem extends ChatListViewItem {
	protected String message;

	public VersionMessageItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}
	
	@Override
	protected final View.OnClickListener createClickHandler(Activity activity) {
		return null;
    }
	
	@Override
	protected final void updateData() {
		if (chatLog.getType() == ChatType.UNDEFINED) {
			message = GlobalApplication.getInstance().getString(R.string.version_update_message);
		} else {
			// Uses getMessage, whereas TextMessageItem uses getTextMessage.
			message = chatLog.getMessage();
		}
	}

}
