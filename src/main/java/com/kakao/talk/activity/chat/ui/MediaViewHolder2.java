/*
 * Holds, for one AudioChatItem, the thumbnail, time text, play icon and container views plus a
 * duration; the constructor sets only the item.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

public final class MediaViewHolder2 extends ViewHolder {
	final AudioChatItem chatMedia;
	ImageView thumbnail;
	TextView timeText;
	ImageView playIcon;
	View container;
	long duration;

	protected MediaViewHolder2(AudioChatItem chatMedia1) {
		chatMedia = chatMedia1;
	}
}
