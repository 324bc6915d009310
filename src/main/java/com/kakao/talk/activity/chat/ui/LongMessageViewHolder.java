/*
 * Caches the message text and long-message button; OthersLongMessageItem builds it and stores it
 * as the row tag.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

final class LongMessageViewHolder extends ViewHolder {

	/**
	 * 텍스트 메시지
	 */ 
	TextView	messageText;
	/**
	 * 전체 보기 버튼
	 */
	Button		longMessageButton;

}
