package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.activity.main.MainTabChildListActivity;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.chatroom.ViewAnimations;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.util.TimeFormatUtils;
import com.kakao.talk.widget.DialogListAdapter;
import com.kakao.talk.widget.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Chats tab (tab 1): the rooms of ChatRoomManager in its order (newest first), with title, last
 * message, time and unread count. Tap opens the room, long press shows the room menu.
 */
public class ChatRoomListActivity extends MainTabChildListActivity implements AdapterView.OnItemClickListener {
	/**
	 * Target of the delayed refresh after a leave request (ChatRoomRefreshRunnable).
	 */
	final ChatRoomListActivity roomList = this;
	/**
	 * Refers to the base class's notifications list itself; onContentChanged points it at each new
	 * one.
	 */
	List rooms = new ArrayList();
	private ChatRoomListAdapter adapter;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rooms = notifications;
		adapter = new ChatRoomListAdapter(this);
		setContentView(R.layout.chat_rooms_list);
		emptyView = findViewById(R.id.layout_room_empty);
		findViewById(R.id.btn_right).setOnClickListener(new CreateChatClickListener(this));
		findViewById(R.id.btn_left).setOnClickListener(new EditChatRoomsClickListener(this));
		ListView listView = getListView();
		listView.setOnItemClickListener(this);
		// The adapter also listens to scrolling of the list.
		listView.setOnScrollListener(adapter);
		// A long press on a row then calls onCreateContextMenu.
		registerForContextMenu(listView);
		setListAdapter(adapter);
		updateEmptyView();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// The base swaps in a new list on refresh; the rows follow it. ListActivity puts its own
		// item-click listener back each time: the tap must still open its room.
		getListView().setOnItemClickListener(this);
		rooms = notifications;
		// Guards a call made before onCreate has created the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			updateEmptyView();
		}
	}

	private void updateEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public int getTabIndex() {
		return 1;
	}

	@Override
	public List queryNotifications() {
		return ChatRoomManager.getInstance().getVisibleRooms();
	}

	@Override
	public void reloadNotifications() {
		// The rooms are read again and onContentChanged updates the rows and the empty view.
		notifications = queryNotifications();
		onContentChanged();
	}

	@Override
	public void refresh() {
		reloadNotifications();
	}

	@Override
	public String[] getEventKeys() {
		// Only room changes reload the tab; it listens to no push keys.
		return new String[]{ChatRoomManager.EVENT_CHANGED};
	}

	@Override
	public String[] getPushKeys() {
		return new String[0];
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ChatRoom room = (ChatRoom) rooms.get(position);
		startActivity(IntentUtils.chatRoomIntent(this, room));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// The menu is shown as a dialog of options; the context menu itself stays empty.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		ChatRoom room = (ChatRoom) rooms.get(info.position);
		// The holder is the tag that getRoomView set on the row.
		ChatRoomListViewHolder holder = (ChatRoomListViewHolder) info.targetView.getTag();
		DialogListAdapter options = new DialogListAdapter(this);
		options.add(new OptionItem(room.getDisplayName(), 1000, room));
		options.add(new OptionItem(getString(R.string.text_for_room_picture), 1002, room));
		// A deactivated room offers remove (1001) in place of leave (1003). The menu listener
		// tells the options apart by these ids.
		if (room.isDeactivated()) {
			options.add(new OptionItem(getString(R.string.text_for_remove), 1001, room));
		} else {
			options.add(new OptionItem(getString(R.string.text_for_leave), 1003, room));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_for_choose);
		builder.setAdapter(options, new ChatRoomListMenuClickListener(this, room, holder, info));
		builder.show();
	}

	final View getRoomView(int position, View convertView) {
		ChatRoomListViewHolder holder;
		// Recycled rows keep their holder in the tag, so the views are looked up only when a row
		// is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(R.layout.chat_rooms_list_item, null);
			holder = new ChatRoomListViewHolder(this);
			holder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.lastMessageView = (TextView) convertView.findViewById(R.id.message);
			holder.memberCountView = (TextView) convertView.findViewById(R.id.members_count);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.unreadCountView = (TextView) convertView.findViewById(R.id.unread_count);
			holder.badgeImage = (ImageView) convertView.findViewById(R.id.new_badge);
			convertView.setTag(holder);
		} else {
			holder = (ChatRoomListViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled row shows the room now at this position.
		holder.room = (ChatRoom) rooms.get(position);
		refreshRoomView(this, holder);
		return convertView;
	}

	static void refreshRoomView(ChatRoomListActivity activity, ChatRoomListViewHolder holder) {
		ChatRoom room = holder.room;
		if (room == null) {
			return;
		}
		holder.nameView.setText(room.getDisplayName());
		if (room.isGroupChat()) {
			holder.memberCountView.setText(String.format(activity.getString(R.string.title_for_members_count),
					Integer.valueOf(room.getMemberCount())));
			holder.memberCountView.setVisibility(View.VISIBLE);
		} else {
			holder.memberCountView.setVisibility(View.GONE);
		}
		// For an Mvoip last log, the row shows that log's own message instead of the room's last
		// message.
		if (room.getLastLog() != null && room.getLastLog().getType() == ChatType.Mvoip) {
			holder.lastMessageView.setText(EmoticonManager.getInstance().search(room.getLastLog().getMessage()));
		} else {
			holder.lastMessageView.setText(EmoticonManager.getInstance().search(room.getLastMessage()));
		}
		holder.timeView.setText(TimeFormatUtils.formatChatDate(room.getLastUpdatedAt()));
		int unreadCount = room.getUnreadCount();
		if (unreadCount > 0) {
			holder.unreadCountView.setText(String.valueOf(unreadCount));
			holder.unreadCountView.setVisibility(View.VISIBLE);
			holder.badgeImage.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the count's space, so the row layout does not shift between read and
			// unread rooms.
			holder.unreadCountView.setVisibility(View.INVISIBLE);
			holder.badgeImage.setVisibility(View.GONE);
		}
		changeRoomImage(activity, room, holder.profileImage);
	}

	/**
	 * Drops the room from this device only (no leave request), e.g. a deactivated room.
	 */
	static void removeRoom(ChatRoomListActivity activity, long roomId) {
		ChatRoomManager.getInstance().removeRoom(roomId);
	}

	/**
	 * Puts the room's picture into the row's image view.
	 */
	static void changeRoomImage(ChatRoomListActivity activity, ChatRoom room, ImageView imageView) {
		ProfileImageUtils.loadChatRoomImage(imageView, room);
	}

	/**
	 * Slides the row out and asks the server to leave the room; ChatRoomRequestHandler drops it
	 * locally on success and restores the row on error.
	 */
	static void removeRoomItem(ChatRoomListActivity activity, long roomId, View view) {
		// The row slides out before the reply; on error ChatRoomRequestHandler puts it back.
		ViewAnimations.slideOutAndFade(view, null);
		ChatRequestSender.leaveChat(new ChatRoomRequestHandler(activity, roomId, view), roomId,
				ChatRoomManager.getInstance().getRoom(roomId));
	}

	final void showRemoveDialog(long roomId, View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.text_for_leave);
		builder.setPositiveButton(R.string.OK, new ChatRoomRemoveClickListener(this, roomId, view));
		builder.setNegativeButton(R.string.Cancel, null);
		builder.show();
	}

	public void logAction(int actionId) {
		Tracker.getInstance().trackEvent(this, actionId, null, null, false);
	}

	final void openEditMode() {
		startActivity(new Intent(this, EditChatRoomListActivity.class));
	}
}
