/*
 * Shows a chat room's details and runs its actions. These include opening the title, friend picker
 * and background screens for a result, confirming log removal, and exporting messages. onCreate
 * looks the room up by the chatId extra; when it is not found, chatRoomModel and chatRoom stay
 * null. An export shows dialog 1, a horizontal progress dialog, then posts an ExportRunnable to
 * the task queue; onExportFinished sends message 100 to the handler. showActiveMembers fills the
 * member list and draws at most five rows into memberContainer.
 */
package com.kakao.talk.activity.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivity;
import com.kakao.talk.activity.setting.BackgroundSettingsActivity;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.FriendItem;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.widget.DialogListAdapter;
import com.kakao.talk.widget.OptionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 대화방 정보 및 참여자 리스트
 * profile thumbnail, 이름
 */
public class ChatRoomInformationActivity extends BaseActivity {
	protected long chatId = 0;
	protected LinearLayout memberContainer;
	/**
	 * Holds the FriendChatTarget items appended by showActiveMembers.
	 */
	protected List members = new ArrayList();
	protected ChatRoom chatRoomModel;
	protected ChatRoomController chatRoom;

	ProgressDialog progressDialog;

	private DialogInterface.OnClickListener dialogListener = new InformationMenuClickListener(this);
	Handler handler = new ProgressDialogHandler(this);

	/**
	 * 진행 다이얼로그를 띄우고 내보내기 작업을 시작한다.
	 */
	final void startExport(int type, boolean flag) {
		// The first showDialog(1) makes onCreateDialog build progressDialog; later calls reuse the
		// managed dialog.
		showDialog(1);
		TaskQueue.getInstance().post(new ExportRunnable(this, type, flag));
	}

	/** Closes the progress dialog once the export has ended. */
	final void onExportFinished() {
		// Handler.sendEmptyMessage only enqueues the message, so this can be called from a thread
		// other than the UI thread.
		handler.sendEmptyMessage(100);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// chatId is 0 when the intent has no chatId extra.
		chatId = getIntent().getLongExtra("chatId", 0);
		chatRoomModel = ChatRoomManager.getInstance().getRoom(chatId);
		// The controller is built only when the room is found.
		if (chatRoomModel != null) {
			this.chatRoom = new ChatRoomController(this, chatId, chatRoomModel.getMemberIds());
		}
	}

	public static final String EXTRA_MEMBER_ID = "userIds";
	public static final String EXTRA_CHAT_ROOM_ID = "chatRoomId";

	/**
	 * Request codes for the three child screens. onActivityResult acts on none of them, only on
	 * request code 0.
	 */
	private static final int TITLE_SETTING_CODE = 100;
	private static final int ADD_MEMBER_CODE = 101;
	private static final int BACKGROUND_SETTING_CODE = 102;

	protected final void openTitleSettings() {
		Intent intent = new Intent(context, ChatRoomTitleSettingActivity.class);
		intent.putExtra(EXTRA_CHAT_ROOM_ID, chatId);
		startActivityForResult(intent, TITLE_SETTING_CODE);
	}

	protected final void openFriendsPicker() {
		Intent intent = new Intent(context, ChatFriendsPickerFragmentActivity.class);
		intent.setType("ADD_FRIENDS");
		// A direct chat passes its member ids under EXTRA_MEMBER_ID; any other room passes its
		// chatId instead.
		if (chatRoomModel.isDirectChat()) {
			intent.putExtra(EXTRA_MEMBER_ID, chatRoomModel.getMemberIds());
		} else {
			intent.putExtra("chatId", chatId);
		}
		startActivityForResult(intent, ADD_MEMBER_CODE);
	}

	protected final void openBackgroundSettings() {
		Intent intent = new Intent(context, BackgroundSettingsActivity.class);
		intent.putExtra("chat_room_id", chatId);
		startActivityForResult(intent, BACKGROUND_SETTING_CODE);
		onChildActivityStarted();
	}

	protected final void confirmRemoveLogs() {
		// C009 is tracked before the confirm dialog opens, so it is recorded even if the user
		// declines. Confirming runs ShowWaitingRunnable.
		Tracker.getInstance().track("C009");

		dialogHelper.showConfirm(R.string.message_for_remove_chat_room_logs, new ShowWaitingRunnable(this),
				null);
	}

	protected final void exportChat() {

		CacheManager.getInstance();
		// When storage is not ready, nothing is shown and nothing is tracked.
		if(CacheManager.isStorageReady()) {
			DialogListAdapter adapter = new DialogListAdapter(this);
			// Each option carries id 0, 1 or 2; the choice reaches InformationMenuClickListener
			// through dialogListener.
			adapter.add(new OptionItem(getResources().getString(R.string.text_for_text_message_only), 0, null));
			adapter.add(new OptionItem(getResources().getString(R.string.text_for_all_message), 1, null));
			adapter.add(new OptionItem(getResources().getString(R.string.text_for_save_on_sdcard), 2, null));

			final android.app.AlertDialog dialog;
			dialog = new AlertDialog.Builder(this).setTitle(R.string.title_for_export_chat_messages)
					.setAdapter(adapter, dialogListener).create();

			Tracker.getInstance().track("C008");
			dialog.show();
		}
	}

	/**
	 * 1 : progress dialog
	 */
	@Override protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1: {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// setMax(100) makes progress values run from 0 to 100.
			progressDialog.setMax(100);
			// Not cancelable, so the back key does not close it; it closes only from code.
			progressDialog.setCancelable(false);
			progressDialog.setOnDismissListener(new DialogDismissListener(this));

			dialog = progressDialog;
			break;
		}
		// Any id other than 1 returns null.
		default:
			break;
		}

		return dialog;
	}

	protected final int showActiveMembers() {
		final FriendManager mgr = FriendManager.getInstance();
		// The room is fetched again by chatId here rather than read from chatRoomModel.
		ChatRoom chatRoom = ChatRoomManager.getInstance().getRoom(chatId);
		final Iterator<FriendItem> friendItems = chatRoom.getMemberIterator();

		while(friendItems.hasNext()) {
			FriendItem item = friendItems.next();
			FriendChatTarget target = new FriendChatTarget(mgr.getFriend(item.getUserId()), item);

			members.add(target);
		}

		// i <= 4 caps the drawn rows at five, indexes 0 to 4. For example, 8 members draw 5 rows
		// and 4 dividers and still return 8.
		for (int i = 0; i < members.size() && i <= 4; i++) {
			// A 1-pixel divider in list_view_divider colour goes before every row except the
			// first.
			if (i != 0) {
				LinearLayout divider = new LinearLayout(this);
				divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 0.0f));
				divider.setBackgroundColor(getResources().getColor(R.color.list_view_divider));
				memberContainer.addView(divider);
			}
			final FriendChatTarget item = (FriendChatTarget)members.get(i);
			View view = (View)getLayoutInflater().inflate(R.layout.active_member_list_item,
				null);

			ImageTextHolder holder = new ImageTextHolder();
			holder.imageView = (ImageView)view.findViewById(R.id.profile);
			view.setOnClickListener(new FriendProfileClickListener(this, item));
			holder.textView = (TextView)view.findViewById(R.id.name);
			view.setTag(holder);

			holder.textView.setText(StringUtils.toDisplayText((CharSequence) item.getTitle()));
			// When the target has no friend object, the image comes from the member item instead.
			if(item.getFriend() != null) {
				ProfileImageUtils.loadFriendImage(holder.imageView, item.getFriend());
			} else {
				ProfileImageUtils.loadFriendInfoImage(holder.imageView, item.getMember());
			}
			memberContainer.addView(view);
		}
		// Returns the full size of members, not the number of rows drawn.
		return members.size();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			// Only the member's profile (request 0) closes this screen too when it comes back
			// canceled; backing out of the other screens opened here keeps it open.
			case Activity.RESULT_CANCELED:
				if (requestCode == 0) {
					finish();
				}
				break;

		}
	}

	@Override public String getPageId() {
		return null;
	}
}
