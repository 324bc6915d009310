/*
 * Holds the views of a plus-friend video row, filled once in PlusFriendVideoItem.createView and
 * kept as the row's tag.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

final class VideoViewHolder extends ViewHolder {
	ViewGroup bubbleLayout;
	ImageView profileImage3;
	ImageView thumbnailImage;
	ImageView iconImage;
	TextView infoText;
	TextView messageText;
}
