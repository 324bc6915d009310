/*
 * Holds the views of one audio chat row, so a recycled row can be rebound without looking them up
 * again; PlusAudioItem.createView fills these fields.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

final class AudioViewHolder extends ViewHolder {
	ImageView image;
	ImageView indicator;
	ImageView loading;
	TextView audioTime;
	TextView messageText;
	ViewGroup bubble;
	ImageView imageBottomInfoIcon;
	TextView imageBottomInfoText;
	View imageBottomInfo;
	View audioInfo;

}
