package com.kakao.talk.activity.chat.ui;

import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

/**
 * 채팅방 내 텍스트 버블의 뷰홀더.
 * 
 */
final class ButtonTextHolder extends ViewHolder {
	/**
	 * 텍스트 메시지
	 */
	TextView messageText;
	/**
	 * Same fields as LinkViewHolder, but not a subtype of it, so a tag holding one can't be cast
	 * to the other.
	 */
	Button linkButton;
}
