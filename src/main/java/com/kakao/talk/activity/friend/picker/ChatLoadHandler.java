/*
 * Handles friend-update messages for the chat picker. When a message carries the id of the
 * activity's roomItem, that target gets the fresh friend record, and the fragment list is
 * refreshed for every message.
 */
package com.kakao.talk.activity.friend.picker;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.FriendManager;

final class ChatLoadHandler extends Handler {
	final FriendPickerFragment fragment;
	final ChatFriendsPickerFragmentActivity activity;
	
	ChatLoadHandler (ChatFriendsPickerFragmentActivity activity, FriendPickerFragment friendPickerFragment) {
		super();
		this.activity = activity;
		fragment = friendPickerFragment;
	}
	
	@Override
	public final void handleMessage(Message message){
		// A message with no object only refreshes the list.
		if(message.obj != null){
			long id = (Long)message.obj;
			// roomItem is set once a preselected row is tapped
			if(activity.roomItem != null && activity.roomItem.getId() == id){
				activity.roomItem.setFriend(FriendManager.getInstance().getFriend(id));
			}
		}
		fragment.refreshList();
	}
}
