/*
 * Chat list row for a channel event. updateData reads the attachment JSON into a thumbnail,
 * caption, event path and start and end times. createView binds these to a new or recycled row and
 * shows the period as a date range. A tap goes to PlusEventClickListener, which reads eventPath
 * from this item.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 이벤트
 *
 */
public final class PlusEventItem extends ChatListViewItem {
	private ChatType messageType;
	private String imageUrl;
	private int thumbnailWidth;
	private int thumbnailHeight;
	
	private String textMessage;

	private PlusEventViewHolder viewHolder;
	
	/**
	 * Read by PlusEventClickListener; it stays null for a Text message or a missing attachment,
	 * and a click then does nothing.
	 */
	String eventPath;
	/**
	 * Milliseconds since the epoch, converted from the seconds in the attachment.
	 */
	private long startTime;
	private long endTime;
	
	public PlusEventItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}
	
	@Override
	protected void updateData() {
		try {
			String attachment = chatLog.getAttachment();
			// No attachment leaves every field at its default.
			if (attachment != null) {
				JSONObject json = new JSONObject(attachment);
				messageType = ChatType.fromValue(json.getInt(SecureStrings.TYPE));

				// A plain text message takes only the chat log's message text.
				if (messageType == ChatType.Text)
					textMessage = chatLog.getMessage();
				else {
					imageUrl = json.getString(SecureStrings.IMAGE_URL);
					thumbnailWidth = activity.getResources().getDimensionPixelSize(R.dimen.plus_chat_content_thumbnail_width);
					thumbnailHeight = activity.getResources().getDimensionPixelSize(R.dimen.plus_chat_content_thumbnail_height);
					textMessage = json.getString(SecureStrings.MESSAGE);
					JSONObject androidJson = json.getJSONObject(SecureStrings.CONTENT);
					eventPath = androidJson.getString(SecureStrings.URL);
					// The attachment gives seconds, so multiplying by 1000 yields the milliseconds
					// that Date expects; 90 seconds becomes 90000.
					startTime = androidJson.getLong(SecureStrings.START_TIME) * 1000;
					endTime = androidJson.getLong(SecureStrings.END_TIME) * 1000;
				}
			}
		} catch (JSONException e) {
			// Parsing stops at the failing key and the error is logged; fields read before it keep
			// their values.
			AppLogger.error(e);
		}
	}

	@Override
	public View createView(Activity activity, View convertView) {
		// Only a recycled view that carries a tag is reused, and the cast below assumes the tag is
		// a PlusEventViewHolder made here.
		if (null == convertView || null == convertView.getTag()) {
			// no cached view. create & update everything
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_plus_friend_event, null);
			
			PlusEventViewHolder eventViewHolder = new PlusEventViewHolder();
			eventViewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
			eventViewHolder.nameView = (TextView) convertView.findViewById(R.id.nickname);
			eventViewHolder.bubble = (ViewGroup) convertView.findViewById(R.id.bubble);
			eventViewHolder.loading = (ImageView) convertView.findViewById(R.id.loading);
			eventViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			eventViewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			eventViewHolder.eventDateText = (TextView) convertView.findViewById(R.id.event_date);
			eventViewHolder.messageText = (TextView) convertView.findViewById(R.id.message);
			eventViewHolder.timeView = (TextView) convertView.findViewById(R.id.time);

			// set themes.
			convertView.findViewById(R.id.bubble).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_PLUS_BG));
			convertView.findViewById(R.id.info_box).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));

			viewHolder = eventViewHolder;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PlusEventViewHolder) convertView.getTag();
		}

		// 이벤트 표시 날짜 표시
		viewHolder.eventDateText.setVisibility(View.VISIBLE);
		Date startDate = new Date(startTime);
		Date endDate = new Date(endTime);
		// SimpleDateFormat here uses the default locale and time zone.
		SimpleDateFormat firstFormat = new SimpleDateFormat("yyyy.MM.dd");
		SimpleDateFormat secondFormat = new SimpleDateFormat("MM.dd");
		
		// The range shows the start with its year and the end as month and day only, joined by a
		// tilde, so the end year is never shown.
		String eventPeriod = String.format("%s~%s", firstFormat.format(startDate), secondFormat.format(endDate));
		viewHolder.eventDateText.setText(eventPeriod);
		
		// 이벤트 미리보기 이미지 표시
		loadImagesInternal(viewHolder.image, viewHolder.loading, imageUrl, thumbnailWidth, thumbnailHeight);
		
		// 이벤트 메시지 캡션 표시
		viewHolder.messageText.setText(textMessage);
		// The row view is stored on the bubble before the bubble is passed to setListeners.
		viewHolder.bubble.setTag(convertView);
		setListeners(activity, viewHolder.bubble);
		return convertView;
	}

	@Override
	public int getViewType() {
		return 15;
	}

	@Override
	protected View.OnClickListener createClickHandler(Activity activity) {
		// Passes on the activity given here, which the listener uses to start PlusEventActivity.
		return new PlusEventClickListener(this, activity);
	}

	@Override
	protected ViewType getItemType() {
		return ViewType.Other;
	}
}
