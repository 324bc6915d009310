/*
 * Link item whose bubble also carries a long-message button. updateData reuses OthersLinkItem's
 * parse of the message JSON, then replaces the title with the log's text message and reads
 * contentText from the attachment JSON. createView binds a LongMessageLinkClickListener2 to the
 * link button and shows or hides the long-message button based on contentText.
 */
package com.kakao.talk.activity.chat.ui;

import static com.kakao.talk.config.FriendType.FriendMutual;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.util.StringUtils;

import org.json.JSONObject;

public final class OthersLongMessageLinkItem extends OthersLinkItem {

	public OthersLongMessageLinkItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final View createView(Activity activity, View convertView) {
		LongMessageLinkViewHolder holder;
		// Same inflate-or-reuse rule as the other items, but with the long-message link layout and
		// a holder that has both buttons.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.chat_room_item_others_long_message_link, null);
			holder = new LongMessageLinkViewHolder();
			holder.profileImage = (ImageView)convertView.findViewById(R.id.profile);
			holder.nameView = (TextView)convertView.findViewById(R.id.nickname);
			holder.messageText = (TextView)convertView.findViewById(R.id.message);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.unreadView = (TextView)convertView.findViewById(R.id.count);
			holder.linkButton = (Button)convertView.findViewById(R.id.link_excute_btn);
			holder.longMessageButton = (Button)convertView.findViewById(R.id.long_message_btn);
			
			holder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
			holder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
			
			convertView.findViewById(R.id.bubble).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_YOU_BG));
			convertView.findViewById(R.id.info_box).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));

            convertView.setTag(holder);
		} else {
			holder = (LongMessageLinkViewHolder)convertView.getTag();
		}

		holder.messageText.setTag(convertView);

		setListeners(activity, holder.messageText);
		setTextStyled(holder.messageText, this.title, FriendMutual);
		
		// A fresh listener per bind ties the button to this item's metaInfo and url as parsed in
		// updateData.
		holder.linkButton.setOnClickListener(new LongMessageLinkClickListener2(this, activity));
		
		if (StringUtils.isEmpty(this.contentText)) {
			holder.longMessageButton.setVisibility(View.GONE);
		} else {
			bindButton(holder.longMessageButton);
		}

		return convertView;
	}

	@Override
	protected final void updateData() {
		// Runs the parent's parse first, which sets url, appName and metaInfo; the title it sets
		// is then overwritten.
		super.updateData();
		this.title = this.chatLog.getTextMessage();
		try {
			// Unlike the parent's parse, which only logs, a missing or invalid attachment here is
			// logged and then rethrown as a RuntimeException to whatever called updateData.
			JSONObject json = new JSONObject(this.chatLog.getAttachment());
			// If the key is absent, contentText keeps whatever value it had, and createView hides
			// the button when that is empty.
			if (json.has(SecureStrings.CONTENT_TEXT)) {
				this.contentText = json.getString(SecureStrings.CONTENT_TEXT);
			}
		} catch (Exception e) {
			AppLogger.error(e);
			throw new RuntimeException("parse error", e);
		}
	}

	@Override
	public final int getViewType() {
		return 30;
	}
}
