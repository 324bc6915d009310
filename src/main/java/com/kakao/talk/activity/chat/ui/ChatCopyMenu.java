/*
 * Touch listener for the chat notice view. A tap folds a notice shown in detail or expands a
 * summary, and a long press opens a dialog whose single option hands the copy to
 * CopyItemClickListener.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.DialogListAdapter;
import com.kakao.talk.widget.OptionItem;

/**
 * 채팅방 공지사항 View 롱클릭시 공지사항 카피 메뉴 출력하는 리스너  
 */
final class ChatCopyMenu extends LongPressTouchListener {
	final ChatNoticeView owner;

	public ChatCopyMenu(ChatNoticeView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final void onTap() {
		// Modes other than DETAIL and SUMMARY leave the notice as it is.
		if (owner.mode == NoticeMode.DETAIL) {
			owner.foldNotice();
		}
		else if (owner.mode == NoticeMode.SUMMARY) {
			owner.expandNotice();
		}
	}

	@Override
	public final boolean onLongPress() {
		DialogListAdapter listAdapter = new DialogListAdapter(owner.activity);
		// This option is index 0 in the adapter, the value CopyItemClickListener matches on.
		listAdapter.add(new OptionItem(owner.activity.getResources().getString(R.string.title_for_copypaste_dialog_copy), 0, null));

		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setTitle(R.string.title_for_copypaste_dialog);
		builder.setAdapter(listAdapter, new CopyItemClickListener(this));
		builder.show();
		return true;
	}

}
