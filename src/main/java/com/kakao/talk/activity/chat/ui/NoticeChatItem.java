/*
 * List item that shows a themed date line for a chat log: the start of the log's creation day,
 * formatted by Android's DateUtils. It reports ViewType.Feed and view type 0, has no click or
 * long-click handler, and does nothing when asked to update its data. createView reuses a passed
 * view whose tag holds a NoticeViewHolder. Otherwise it inflates a new view, themes it and stores
 * its holder in the tag.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.TimeFormatUtils;

import java.util.Calendar;

public final class NoticeChatItem extends ChatListViewItem {
	@Override
	protected final ViewType getItemType() {
		return ViewType.Feed;
	}

	@Override
	public final int getViewType() {
		return 0;
	}

	@Override
	protected final View.OnClickListener createClickHandler(Activity activity) {
		return null;
	}

	@Override
	protected final View.OnLongClickListener createLongClickListener(Activity activity) {
		return null;
	}

	@Override
	protected final void updateData() {
	}

	public NoticeChatItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final View createView(Activity activity, View view) {
		NoticeViewHolder viewHolder;
		String s;
		// A recycled view keeps the theme drawable and text color it got when it was inflated;
		// only the text is set again below.
		if (view != null && view.getTag() != null) {
			viewHolder = (NoticeViewHolder) view.getTag();
		} else {
			view = activity.getLayoutInflater().inflate(R.layout.chat_room_item_notice, null);
			((RelativeLayout) view.findViewById(R.id.navigation_bg))
				.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_NAVIGATION_BG));
			viewHolder = new NoticeViewHolder();
			viewHolder.messageView = (TextView) view.findViewById(R.id.message);
			viewHolder.messageView
				.setTextColor(ThemeManager.getInstance()
					.getColorStateList(ThemeResource.CHATROOM_NAVIGATION_MESSAGE_FONT_COLOR));
			view.setTag(viewHolder);
		}

		// With no chat log the text is blanked, so a recycled view does not keep a date from its
		// earlier item.
		if (chatLog == null) {
			s = "";
		} else {
			// Truncating to the start of the day gives every log from the same day the same text;
			// for example, logs at 09:10 and 21:45 on one day both show that day.
			Calendar calendar = TimeFormatUtils.startOfDayCalendar(chatLog.getCreatedAt());
			s = DateUtils.formatDateTime(GlobalApplication.getInstance(), calendar.getTimeInMillis(), 22);
		}
		viewHolder.messageView.setText(s);

		return view;
	}

}
