/*
 * Chat row for a plus-friend video message. updateData parses the log's JSON attachment: a Text
 * type keeps only the log message, and other types read the thumbnail URL, caption, media file
 * name, optional duration and optional cid. createView inflates or reuses the themed layout
 * through VideoViewHolder, then shows the duration, thumbnail and caption. It routes clicks to
 * OpenVideoRunnable, which reads fileName.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatlist.RunnableClickListener;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.orange.chaosland.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlusFriendVideoItem extends ChatListViewItem {
	/**
	 * Reassigned on every createView, so it refers to the views this item bound last.
	 */
	private VideoViewHolder holder;

	private String imageUrl;
	private String content;
	private ChatType messageType;
	/**
	 * Seconds; -1 means the attachment had no duration.
	 */
	private int duration;
	private int thumbnailWidth;
	private int thumbnailHeight;
	/**
	 * Package-private so OpenVideoRunnable can read it.
	 */
	String fileName;
	
	public PlusFriendVideoItem(ChatRoom chatRoom, ChatLog chatLog) {
		super(chatRoom, chatLog);
	}

	@Override
	public final View createView(Activity activity, View convertView) {
		// A view without a tag was not built here, so it is inflated again rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_plus_friend_video, null);
			
			holder = new VideoViewHolder();
			holder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
			holder.nameView = (TextView) convertView.findViewById(R.id.nickname);
			holder.bubbleLayout = (ViewGroup) convertView.findViewById(R.id.bubble);
			holder.thumbnailImage = (ImageView) convertView.findViewById(R.id.loading);
			holder.profileImage3 = (ImageView) convertView.findViewById(R.id.image);
			holder.profileImage3.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.image_bottom_info_icon);
			holder.infoText = (TextView) convertView.findViewById(R.id.image_bottom_info_text);
			holder.messageText = (TextView) convertView.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			// Bubble and info box backgrounds come from the current theme and are set only when
			// the view is inflated.
			convertView.findViewById(R.id.bubble).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_PLUS_BG));
			convertView.findViewById(R.id.info_box).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));
			
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		
		holder.iconImage.setImageResource(R.drawable.ico_chat_movie);
		// 재생 시간을 mm:ss 로 표시하고, 없으면 비운다.
		String playTime;
		if (duration < 0) {
			playTime = null;
		} else {
			// Example: 125 gives "02:05"; minutes are not capped, so 3725 gives "62:05". For a
			// Text attachment duration keeps its default 0, so "00:00" is shown.
			playTime = String.format("%02d:%02d", duration / 60, duration % 60);
		}
		holder.infoText.setText(playTime);
		
		loadImagesInternal(holder.profileImage3, holder.thumbnailImage, this.imageUrl, thumbnailWidth, thumbnailHeight);
		
		holder.messageText.setText(this.content);
		
		holder.bubbleLayout.setTag(convertView);
		setListeners(activity, holder.bubbleLayout);
		
        return convertView;
	}

	@Override
	protected final ViewType getItemType() {
		return ViewType.Other;
	}

	@Override
	protected final void updateData() {
		try {
			String attachment = chatLog.getAttachment();
			if (attachment != null) {
				JSONObject json = new JSONObject(attachment);
				// The type read here decides which branch parses the rest of the attachment.
				this.messageType = ChatType.fromValue(json.getInt(SecureStrings.KEY_TYPE));
				
				if (messageType == ChatType.Text) {
					this.content = chatLog.getMessage();
				} else {
					this.imageUrl = json.getString(SecureStrings.KEY_IMAGE_URL);
					// The dimension is already in pixels.
					this.thumbnailWidth = activity.getResources().getDimensionPixelSize(R.dimen.plus_chat_content_thumbnail_width);
					this.thumbnailHeight = activity.getResources().getDimensionPixelSize(R.dimen.plus_chat_content_thumbnail_height);
					// Any missing required key throws and stops parsing, leaving the later fields
					// with their earlier values.
					this.content = json.getString(SecureStrings.KEY_CONTENT);
					JSONObject imageJson = json.getJSONObject(SecureStrings.KEY_MEDIA);
					this.fileName = imageJson.getString(SecureStrings.KEY_FILE_NAME);
					this.duration = imageJson.has(SecureStrings.KEY_DURATION) ? imageJson.getInt(SecureStrings.KEY_DURATION) : -1;
					
					// cid is optional and becomes null when absent.
					this.cid = json.has(SecureStrings.KEY_CID) ? json.getString(SecureStrings.KEY_CID) : null;
				}
			}
		} catch (JSONException e) {
			AppLogger.error(e);
		}
	}

	@Override
	protected final View.OnClickListener createClickHandler(Activity activity) {
		// Clicks run OpenVideoRunnable through RunnableClickListener, using the activity that
		// built the listener.
		return new RunnableClickListener(this, new OpenVideoRunnable(this, activity));
	}
	
	@Override
	public final int getViewType() {
		return 17;
	}

}
