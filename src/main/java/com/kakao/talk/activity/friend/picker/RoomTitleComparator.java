/*
 * Orders FriendInfo entries by display name using String.compareTo, which compares UTF-16 code
 * units, so uppercase Latin names sort before lowercase ones. The chat picker uses it to sort
 * preselected room members.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.db.model.chatroom.FriendInfo;

import java.util.Comparator;

final class RoomTitleComparator implements Comparator {
	final ChatFriendsPickerFragmentActivity activity;
	
	RoomTitleComparator(ChatFriendsPickerFragmentActivity activity){
		this.activity = activity;
	}

	@Override
	public final int compare(Object object1, Object object2) {
		FriendInfo o1 = (FriendInfo)object1;
		FriendInfo o2 = (FriendInfo)object2;
		return o1.getDisplayName().compareTo(o2.getDisplayName());
	}

}
