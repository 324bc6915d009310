/*
 * Reaches the notice and the activity through the menu's owner; only item index 0 does anything,
 * matching the single option ChatCopyMenu adds.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.DialogInterface;

import com.kakao.talk.compatibility.ClipboardHelper;

/**
 * 공지사항 복사버튼 클릭시 공지사항을 copy 해주는 Listener
 */
final class CopyItemClickListener implements DialogInterface.OnClickListener {
	final ChatCopyMenu menu;

	CopyItemClickListener(ChatCopyMenu chatCopyMenu) {
		menu = chatCopyMenu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				ClipboardHelper.getInstance().copyText(menu.owner.activity, menu.owner.notice.getNoticeContent());
				break;
		}
	}
}
