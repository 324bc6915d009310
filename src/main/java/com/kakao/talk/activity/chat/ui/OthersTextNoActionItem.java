/*
 * Text bubble from someone else without the linkify step. It inflates the same others-text layout
 * as OthersTextItem, but caches its views in a TextItemViewHolder. On each bind it registers
 * listeners and styles the inherited message, and it never calls linkifyText.
 */
package com.kakao.talk.activity.chat.ui;

import static com.kakao.talk.config.FriendType.FriendMutual;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;

/**
 * 다른 사람이 보낸 텍스트 메시지에 대한 뷰홀더를 가지는 아이템.
 * 
 * 
 */
public final class OthersTextNoActionItem extends TextMessageItem {
	public OthersTextNoActionItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	/**
	 * 뷰 생성.
	 * 
	 * @param activity activity
	 * @param convertView 변환할 뷰
	 * 
	 * @return 변환된 뷰
	 */
	@Override
	public final View createView(Activity activity, View convertView) {
		TextItemViewHolder holder;
		// The tag check doubles as the reuse test: an untagged row, even a non-null one, is
		// replaced by a fresh inflate.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.chat_room_item_others_text, null);
			holder = new TextItemViewHolder();
			holder.profileImage = (ImageView)convertView.findViewById(R.id.profile);
			holder.nameView = (TextView)convertView.findViewById(R.id.nickname);
			holder.messageText = (TextView)convertView.findViewById(R.id.message);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.unreadView = (TextView)convertView.findViewById(R.id.count);
			holder.infoBox = (ViewGroup)convertView.findViewById(R.id.info_box);

			holder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
			holder.unreadView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));

			convertView.findViewById(R.id.bubble).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_YOU_BG));
			convertView.findViewById(R.id.info_box).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));
			
            convertView.setTag(holder);
		} else {
			holder = (TextItemViewHolder)convertView.getTag();
		}

		holder.messageText.setTag(convertView);
		
		// Called on every bind rather than at inflate, because a reused row was set up for another
		// item.
		setListeners(activity, holder.messageText);
		// Unlike OthersTextItem, no linkifyText call follows.
		setTextStyled(holder.messageText, this.message, FriendMutual);

		return convertView;
	}

	@Override
	public final int getViewType() {
		// 26 keeps these rows apart from OthersTextItem's 3. Both use the same layout but tag it
		// with different holder classes, which the cast above depends on.
		return 26;
	}

	@Override
	protected final ViewType getItemType() {
		return ViewType.Other;
	}
}
