/*
 * Wraps a possibly null Friend for list display, with accessors that tolerate null. For a null
 * friend the title and subtitle are empty strings and the profile id is null. toString returns the
 * title, so anything showing the item as text shows the display name.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.LabeledItem;

public class FriendItem implements LabeledItem {
	protected Friend friend;

	public final Friend getFriend() {
		return friend;
	}

	public FriendItem(final Friend friend) {
		this.friend = friend;
	}

	/**
	 * False for a null friend, otherwise the friend's hasRegisteredType result.
	 */
	public final boolean isVisibleFriend() {
		return friend != null && friend.hasRegisteredType();
	}

	public String getProfileId() {
		return friend == null ? null : friend.getProfileImageUrl();
	}

	@Override
	public String getTitle() {
		return friend != null ? friend.getDisplayName() : "";
	}

	@Override
	public String toString() {
		return getTitle();
	}

	@Override
	public final String getSubtitle() {
		return friend != null ? friend.getPhoneNumber() : "";
	}
}
