package com.kakao.talk.activity.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Edit mode of the chat list: rows are checked one by one, then the checked rooms are left
 * together.
 */
public class EditChatRoomListActivity extends BaseActivity {
	final List rooms = new ArrayList();
	/**
	 * Checked rows are kept as positions into rooms. rooms is filled once in onCreate and never
	 * reordered, so a position keeps naming the same room.
	 */
	final Set checkedPositions = new HashSet();
	private BaseAdapter adapter;
	private View leaveButton;
	/**
	 * Leave requests still waiting for an answer. The screen closes when this reaches zero.
	 */
	int pendingLeaves = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_chat_rooms_list);
		rooms.addAll(ChatRoomManager.getInstance().getVisibleRooms());
		adapter = new RoomAdapter();
		((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
		leaveButton = findViewById(R.id.done);
		leaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveCheckedRooms();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Disabled until at least one row is checked.
		leaveButton.setEnabled(false);
	}

	/**
	 * The icon's state is read back from the set, so the icon and the set never disagree. The
	 * leave button is enabled only while something is checked.
	 */
	final void toggleCheck(int position, View checkIcon) {
		Integer key = Integer.valueOf(position);
		if (checkedPositions.contains(key)) {
			checkedPositions.remove(key);
		} else {
			checkedPositions.add(key);
		}
		((Checkable) checkIcon).setChecked(checkedPositions.contains(key));
		leaveButton.setEnabled(!checkedPositions.isEmpty());
	}

	final void leaveCheckedRooms() {
		// The full count is set before any request goes out. A quick reply therefore cannot bring
		// it to zero while others are still unsent.
		pendingLeaves = checkedPositions.size();
		for (Object position : checkedPositions) {
			ChatRoom room = (ChatRoom) rooms.get(((Integer) position).intValue());
			ChatRequestSender.leaveChat(new LeaveHandler(this, room.getId()), room.getId(), room);
		}
		// Cleared after sending so the rooms are not left twice. The button is disabled until a
		// new check.
		checkedPositions.clear();
		leaveButton.setEnabled(false);
	}

	/**
	 * Called once per reply, from onFinish, whether the leave succeeded or not.
	 */
	final void onLeaveDone() {
		pendingLeaves--;
		if (pendingLeaves <= 0) {
			finish();
		}
	}

	/**
	 * Reply to one leave request: the room is dropped locally on success; the screen closes once
	 * every request has answered.
	 */
	static final class LeaveHandler extends ServerErrorHandler {
		final EditChatRoomListActivity activity;
		final long roomId;

		LeaveHandler(EditChatRoomListActivity activity, long roomId) {
			this.activity = activity;
			this.roomId = roomId;
		}

		@Override
		public final boolean onSuccess(ReadableObject response) {
			// Only a successful leave drops the room locally. A failed one still counts toward
			// closing the screen.
			ChatRoomManager.getInstance().removeRoom(roomId);
			return true;
		}

		@Override
		protected final void onFinish(Message message) {
			// onFinish runs for every reply, so the count goes down even on failure.
			super.onFinish(message);
			activity.onLeaveDone();
		}
	}

	final class RoomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rooms.size();
		}

		@Override
		public Object getItem(int position) {
			return rooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, matching the keys in checkedPositions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EditChatRoomViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.edit_chat_rooms_list_item, null);
				holder = new EditChatRoomViewHolder();
				holder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.lastMessageView = (TextView) convertView.findViewById(R.id.message);
				holder.memberCountView = (TextView) convertView.findViewById(R.id.members_count);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				// The holder lives on the check icon, and the row's tag is the icon itself. A
				// recycled row reaches its holder through both tags.
				convertView.findViewById(R.id.check).setTag(holder);
				// The row's tag is its check icon, which the click listener hands to toggleCheck.
				convertView.setTag(convertView.findViewById(R.id.check));
			} else {
				holder = (EditChatRoomViewHolder) ((View) convertView.getTag()).getTag();
			}
			ChatRoom room = (ChatRoom) rooms.get(position);
			holder.room = room;
			holder.nameView.setText(room.getDisplayName());
			if (room.isGroupChat()) {
				holder.memberCountView.setText(String.format(getString(R.string.title_for_members_count),
						Integer.valueOf(room.getMemberCount())));
				holder.memberCountView.setVisibility(View.VISIBLE);
			} else {
				holder.memberCountView.setVisibility(View.GONE);
			}
			holder.lastMessageView.setText(EmoticonManager.getInstance().search(room.getLastMessage()));
			holder.timeView.setText(TimeFormatUtils.formatChatDate(room.getLastUpdatedAt()));
			ProfileImageUtils.loadChatRoomImage(holder.profileImage, room);
			((Checkable) convertView.getTag()).setChecked(checkedPositions.contains(Integer.valueOf(position)));
			// A new listener on every bind, so a recycled row toggles its current position and not
			// an old one.
			convertView.setOnClickListener(new EditChatRoomItemClickListener(EditChatRoomListActivity.this, position));
			return convertView;
		}
	}
}
