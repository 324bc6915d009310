package com.kakao.talk.activity.chat;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;

/**
 * Information screen of a 1:1 room: the friend, invite more friends (a new group), background,
 * export, leave, close.
 */
public class DirectChatRoomInformationActivity extends ChatRoomInformationActivity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_direct_chat_room);
		// Assigned after setContentView and before showActiveMembers runs below.
		memberContainer = (LinearLayout)findViewById(R.id.activie_member);
		((TextView)findViewById(R.id.title)).setText(chatRoomModel.getDisplayName());

		findViewById(R.id.add_friend).setOnClickListener(new DirectChatRoomFirstActionListener(this));
		findViewById(R.id.set_bgcolor).setOnClickListener(new DirectChatRoomSecondActionListener(this));
		findViewById(R.id.export_chat).setOnClickListener(new DirectChatRoomThirdActionListener(this));
		findViewById(R.id.leave_chat_room).setOnClickListener(new DirectChatRoomLeaveListener(this));
		findViewById(R.id.btn_close).setOnClickListener(new DirectChatRoomFinishListener(this));

		showActiveMembers();
	}

	final void onFirstActionClick() {
		openFriendsPicker();
	}

	final void onSecondActionClick() {
		openBackgroundSettings();
	}

	final void onThirdActionClick() {
		exportChat();
	}

	final void onFinishClick() {
		finish();
	}

	/** After a confirm, leaves the room on the server; the room is dropped locally and the screen closes. */
	final void leaveChatRoom() {
		dialogHelper.showConfirm(R.string.text_for_leave, new LeaveRunnable(this), null);
	}

	/**
	 * Run only when the confirm dialog is accepted. Cancelling does nothing, because no runnable
	 * is given for it.
	 */
	static final class LeaveRunnable implements Runnable {
		final DirectChatRoomInformationActivity activity;

		LeaveRunnable(DirectChatRoomInformationActivity activity) {
			this.activity = activity;
		}

		/**
		 * The room request gets a handler that closes this screen when it succeeds.
		 */
		@Override public final void run() {
			activity.chatRoom.loadLatestChatLogs(new LeaveResultHandler(activity));
		}
	}

	static final class LeaveResultHandler extends com.kakao.talk.http.ServerErrorHandler {
		final DirectChatRoomInformationActivity activity;

		LeaveResultHandler(DirectChatRoomInformationActivity activity) {
			super(true);
			this.activity = activity;
		}

		/**
		 * Only a successful reply closes the screen. Nothing else is done here.
		 */
		@Override public final boolean onSuccess(com.kakao.talk.network.ReadableObject data) {
			activity.finish();
			return true;
		}
	}
}
