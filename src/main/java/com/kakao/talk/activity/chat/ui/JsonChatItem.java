/*
 * Base for chat items whose attachment is JSON. The constructor parses the chat log's attachment
 * once into json, updateData copies the log's message, and click handling is switched off. The
 * view type is 22 unless a subclass overrides it.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;

import org.json.JSONObject;

/**
 * Attachment json 형식의 데이터를 가지는 기본 아이템.
 */

public abstract class JsonChatItem extends ChatListViewItem {
	protected String message;
	protected JSONObject json;

	public JsonChatItem(final ChatRoom chatRoom, final ChatLog chatLog) {
		super(chatRoom, chatLog);
		// Any parse failure is only logged, so json then stays null and subclasses reading it must
		// check for that.
		try {
			this.json = new JSONObject(chatLog.getAttachment());
		} catch (Exception e) {
			AppLogger.error(e);
		}
	}

	@Override
	protected void updateData() {
		this.message = this.chatLog.getMessage();
	}

	@Override
	protected final View.OnClickListener createClickHandler(Activity context) {
		return null;
	}

	@Override
	public int getViewType() {
		return 22;
	}
}
