/*
 * Factory for a friends list that leaves the user out by default;
 * GiftFriendsPickerFragmentActivity turns that back on.
 */
package com.kakao.talk.activity.friend.picker;

public final class FriendPickerFragment extends FriendsListFragment {
    public static FriendPickerFragment newInstance() {
    	FriendPickerFragment friendPickerFragment = new FriendPickerFragment();
        friendPickerFragment.setIncludeMe(false);
        return friendPickerFragment;
    }
}
