/*
 * Caches a link bubble's message text and link button; OthersLinkItem stores it as the row's tag.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.chatlist.ViewHolder;

/**
 * LINK 아이템 홀더
 * 
 */
public class LinkViewHolder extends ViewHolder {
	/**
	 * 텍스트 메시지
	 */
	TextView messageText;
	Button linkButton;

	protected LinkViewHolder() {
	}
}
