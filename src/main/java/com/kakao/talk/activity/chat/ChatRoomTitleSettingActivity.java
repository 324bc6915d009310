package com.kakao.talk.activity.chat;

import android.os.Bundle;
import android.widget.EditText;

import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;

/**
 * Edits the name of a room (extra "chatRoomId"); save sends it to the server, which stores it
 * locally on success, then returns RESULT_OK.
 */
public class ChatRoomTitleSettingActivity extends com.kakao.talk.activity.BaseActivity {
	private long chatRoomId;
	private EditText titleEdit;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room_title_setting);
		// Without the extra the id is 0; if no room is found, or it has no title, the field stays
		// empty.
		chatRoomId = getIntent().getLongExtra(ChatRoomInformationActivity.EXTRA_CHAT_ROOM_ID, 0);
		titleEdit = (EditText)findViewById(R.id.text_edit);
		ChatRoom room = ChatRoomManager.getInstance().getRoom(chatRoomId);
		if (room != null && room.hasTitle()) {
			titleEdit.setText(room.getTitle());
		}
		findViewById(R.id.btn_save).setOnClickListener(new TitleSettingClickListener(this));
	}

	final void onSaveClicked() {
		// Leading and trailing spaces are trimmed before the name goes out, so a name of only
		// spaces is sent as an empty one.
		ChatRoomManager.getInstance().sendDraft(new TitleSettingResultHandler(this), chatRoomId, titleEdit.getText().toString().trim());
	}
}
