/*
 * Selection rule for the gift picker. Each tap flips the target; a selected count over 1 then
 * shows the limit message with 1 and returns false, while a count of 0 or 1 updates the done
 * button and returns true.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.orange.chaosland.R;

import java.util.List;

final class GiftSelectionListener implements FriendSelectListener {
	final FriendPickerFragment fragment;
	final GiftFriendsPickerFragmentActivity activity;
	
	GiftSelectionListener(GiftFriendsPickerFragmentActivity activity, FriendPickerFragment friendPickerFragment) {
		super();
		this.activity = activity;
		fragment = friendPickerFragment;
	}
	
	@Override
	public final boolean onFriendSelected(FriendChatTarget friendChatTarget) {
		friendChatTarget.setSelected(!friendChatTarget.isSelected());
		// The count is read after the flip, so with one friend already chosen, tapping a second
		// gives 2 and returns false.
		List selectedFriends = fragment.getSelectedFriends();
		boolean ok = true;
		if(selectedFriends.size() > 1){
			ok = false;
			activity.toastUtils.showMessage(activity.getString(R.string.message_for_friend_picker_limit, 1));
		}
		if(ok){
			activity.updateDoneButton();
		}
		return ok;
	}
}
