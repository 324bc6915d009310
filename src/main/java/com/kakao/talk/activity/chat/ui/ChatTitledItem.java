/*
 * Base for rows showing a title, description and link taken from the log's JSON attachment; clicks
 * send the title through FindFriendClickListener.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatTitledItem extends ChatListViewItem {
	protected String title;
	protected String description;
	protected String url;

	public ChatTitledItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}
	
	@Override
	protected final View.OnClickListener createClickHandler(Activity activity) {
		return new FindFriendClickListener(this, activity);
	}
	
	@Override
	protected final void updateData() {
		try {
			String attachment = chatLog.getAttachment();
			if (attachment != null) {
				JSONObject json = new JSONObject(attachment);
				{
					// getString throws on the first missing key, so later fields keep their
					// previous values; for example, a missing description leaves description and
					// url unchanged while title is updated.
					this.title = json.getString(SecureStrings.KEY_TITLE);
					this.description = json.getString(SecureStrings.KEY_DESCRIPTION);
					this.url = json.getString(SecureStrings.KEY_URL);

					// Blank links become null, so callers only need a null check.
					if (StringUtils.isBlank(url)) {
						url = null;
					}
				}
			}
		} catch (JSONException e) {
			AppLogger.error(e);
		}
	}
}
