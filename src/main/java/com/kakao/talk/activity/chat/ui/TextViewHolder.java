package com.kakao.talk.activity.chat.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

/**
 * 채팅방 내 텍스트 버블의 뷰홀더.
 * 
 */
public final class TextViewHolder extends ViewHolder {
	/**
	 * 텍스트 메시지
	 */
	TextView messageText;
	/**
	 * Same fields as TextItemViewHolder, yet a separate type, so a tag holding one can't be cast
	 * to the other.
	 */
	ViewGroup infoBox;

	protected TextViewHolder() {
	}
}
