package com.kakao.talk.activity.chat;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

/**
 * Information screen of a group room: its name (tap: title settings), members (invite more),
 * alarm, delete messages, export, close.
 */
public class MultiChatRoomInformationActivity extends ChatRoomInformationActivity {
	private CheckBox pushCheckBox;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_multi_chat_room);
		// Assigned after setContentView and before showActiveMembers runs below.
		memberContainer = (LinearLayout)findViewById(R.id.activie_member);

		findViewById(R.id.title).setOnClickListener(new MultiChatRoomFirstActionListener(this));
		findViewById(R.id.add_friend).setOnClickListener(new MultiChatRoomSecondActionListener(this));
		findViewById(R.id.all_delete_chat_message).setOnClickListener(new MultiChatLeaveClickListener(this));
		findViewById(R.id.export_chat).setOnClickListener(new MultiChatLoadClickListener(this));
		findViewById(R.id.btn_close).setOnClickListener(new MultiChatHideClickListener(this));

		pushCheckBox = (CheckBox)findViewById(R.id.check_multi_chat_push);
		findViewById(R.id.multi_chat_push).setOnClickListener(new MultiChatInfoClickListener(this));
		// The alarm is switched through the server; the checkbox follows once the room reports the change.
		MultiChatNotificationHandler notificationHandler = new MultiChatNotificationHandler(this, pushCheckBox);
		// One handler answers both the room-updated notice and the push-alert notice. Either one
		// can move the checkbox.
		registerHandler(com.kakao.talk.activity.chat.ui.ChatRoomFragment.CHAT_UPDATED_KEY, notificationHandler);
		registerHandler("multiChatRoomPushAlert", notificationHandler);

		// The count shown is the number showActiveMembers returns for the members it just
		// displayed.
		int count = showActiveMembers();
		((TextView)findViewById(R.id.members_count)).setText(getString(R.string.title_for_members_count, count));
	}

	@Override protected void onResume() {
		super.onResume();
		// The name may have been changed in the title settings screen.
		((TextView)findViewById(R.id.title)).setText(chatRoomModel.getDisplayName());
		// Read from the model on every resume, so a change made while away is shown.
		pushCheckBox.setChecked(chatRoomModel.isAlarmOn());
	}

	final void onFirstActionClick() {
		openTitleSettings();
	}

	final void onSecondActionClick() {
		openFriendsPicker();
	}

	/** Closes the information screen. */
	final void hideChatRoom() {
		finish();
	}
}
