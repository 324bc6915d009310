/*
 * Holds references to the bubble, image and text views of a media chat row, alongside the fields
 * inherited from ViewHolder.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

final class MediaViewHolder extends ViewHolder {
	ViewGroup bubbleLayout;
	ImageView profileImage2;
	ImageView bubbleImage;
	ImageView thumbnailImage;
	View infoBox;
	TextView messageText;
	TextView nameText;
}
