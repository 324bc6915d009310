/*
 * Holds a row's profile image view and its FriendItem; updateProfileImage and
 * refreshVisibleProfiles read both.
 */
package com.kakao.talk.activity.friend;

import android.widget.ImageView;

public class FriendViewHolder {
	public ImageView profileImage;
	public FriendItem item;

	protected FriendViewHolder() {
	}
}
