/*
 * Chat list row for a channel photo post. updateData reads the attachment JSON into a thumbnail,
 * caption, the raw photo list and its count, and createView binds these to a new or recycled row
 * that shows the count. createView chooses the tap action from the count and stores it in
 * clickAction, which createClickHandler wraps, so clickAction is null until createView has run.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatlist.RunnableClickListener;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 채널 사진
 *  
 */
public final class PlusPhotoItem extends ChatListViewItem {
	private String imageUrl;
	private int thumbnailWidth;
	private int thumbnailHeight;
	
	/**
	 * Only set when the list holds exactly one photo; otherwise it keeps its earlier value or
	 * null.
	 */
	private String firstPhotoUrl;
	
	private MediaViewHolder viewHolder;
	
	private int photoCount;
	/**
	 * Raw JSON text of the photo list, kept as a string alongside the parsed count.
	 */
	String photosJson;
	String textMessage;
	
	/**
	 * Chosen anew from photoCount on every createView call.
	 */
	private Runnable clickAction;

	public PlusPhotoItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}
	
	@Override
	protected void updateData() {
		try {
			String attachment = chatLog.getAttachment();
			// No attachment leaves every field at its default, including a photo count of 0.
			if (null != attachment) {
				JSONObject json = new JSONObject(attachment);
					// Unlike the audio and event rows, no message type is checked here; every
					// attachment is read as a photo post.
					imageUrl = json.getString(SecureStrings.IMAGE_URL);
					thumbnailWidth = activity.getResources().getDimensionPixelSize(R.dimen.plus_chat_content_thumbnail_width);
					thumbnailHeight = activity.getResources().getDimensionPixelSize(R.dimen.plus_chat_content_thumbnail_height);
					textMessage = json.getString(SecureStrings.MESSAGE);
					photosJson = json.getString(SecureStrings.CONTENT);
					// The content value is a JSON array stored as a string, so it is parsed a
					// second time here.
					JSONArray photoArray = new JSONArray(photosJson);
					photoCount = photoArray.length();
					if (photoCount == 1) {
						JSONObject info = photoArray.getJSONObject(0);
						firstPhotoUrl = info.getString(SecureStrings.URL);
					}
					
					cid = json.has(SecureStrings.CID) ? json.getString(SecureStrings.CID) : null;
			}
		} catch (JSONException e) {
			// Parsing stops at the first failing key; fields set before it keep their values.
			AppLogger.error(e);
		}
	}

	@Override
	public View createView(Activity activity, View convertView) {
		if (null == convertView || null == convertView.getTag()) {
			// no cached view. create & update everything
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_plus_friend_photo, null);
			
			MediaViewHolder mediaPhotoviewHolder = new MediaViewHolder();
			mediaPhotoviewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
			mediaPhotoviewHolder.nameView = (TextView) convertView.findViewById(R.id.nickname);
			mediaPhotoviewHolder.bubbleLayout = (ViewGroup) convertView.findViewById(R.id.bubble);
			// The holder's fields map to views of other names: thumbnailImage holds the loading
			// icon, profileImage2 the image, and bubbleImage and nameText the bottom info icon and
			// text.
			mediaPhotoviewHolder.thumbnailImage = (ImageView) convertView.findViewById(R.id.loading);
			mediaPhotoviewHolder.profileImage2 = (ImageView) convertView.findViewById(R.id.image);
			mediaPhotoviewHolder.profileImage2.setScaleType(ImageView.ScaleType.FIT_XY);
			
			mediaPhotoviewHolder.infoBox = convertView.findViewById(R.id.image_bottom_info);
			mediaPhotoviewHolder.bubbleImage = (ImageView) convertView.findViewById(R.id.image_bottom_info_icon);
			mediaPhotoviewHolder.nameText = (TextView) convertView.findViewById(R.id.image_bottom_info_text);
			mediaPhotoviewHolder.messageText = (TextView) convertView.findViewById(R.id.message);
			mediaPhotoviewHolder.timeView = (TextView) convertView.findViewById(R.id.time);

			// set themes
			convertView.findViewById(R.id.bubble).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_PLUS_BG));
			convertView.findViewById(R.id.info_box).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));

			viewHolder = mediaPhotoviewHolder;
			convertView.setTag(viewHolder);
		} else {
			// The cast assumes any tagged view passed in was built by this method.
			viewHolder = (MediaViewHolder) convertView.getTag();
		}

		// Zero or one photo shares the message, and two or more open the image grid; a count of 3,
		// for example, picks OpenImageGridRunnable.
		if (photoCount <= 1)
			clickAction = new ShareMessageRunnable(this, activity);
		else
			clickAction = new OpenImageGridRunnable(this, activity);

		// 썸네일 로딩중 로딩 아이콘 표시
		loadImagesInternal(viewHolder.profileImage2, viewHolder.thumbnailImage, imageUrl, thumbnailWidth, thumbnailHeight);
		
		// 사진 개수 표시
		viewHolder.bubbleImage.setImageResource(R.drawable.ico_chat_photo);
		// The count is shown as plain digits, so an empty list shows 0.
		viewHolder.nameText.setText(String.valueOf(photoCount));
		
		// 메시지 캡션
		viewHolder.messageText.setText(textMessage);
		// The row view is stored on the bubble before the bubble is passed to setListeners.
		viewHolder.bubbleLayout.setTag(convertView);
		setListeners(activity, viewHolder.bubbleLayout);
		return convertView;
		
	}

	@Override
	public int getViewType() {
		return 16;
	}

	@Override
	protected View.OnClickListener createClickHandler(Activity activity) {
		// Wraps whatever clickAction holds at the moment of this call.
		return new RunnableClickListener(this, clickAction);
	}

	@Override
	protected ViewType getItemType() {
		return ViewType.Other;
	}
}
