/*
 * Holds the views of one event chat row for reuse; PlusEventItem.createView fills it.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

final class PlusEventViewHolder extends ViewHolder {
	ImageView image;
	ImageView loading;
	TextView eventDateText;
	TextView messageText;
	ViewGroup bubble;
}
