package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.activity.chat.FriendChatTarget;

/**
 * Tapping a selected friend in the chat picker unselects it (and the reverse), then refreshes the
 * done button.
 */
final class ChatFriendDeselectListener implements FriendSelectListener {
    final ChatFriendsPickerFragmentActivity activity;

    ChatFriendDeselectListener(ChatFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFriendSelected(FriendChatTarget target) {
        // A toggle: the same tap selects an unselected friend and unselects a selected one.
        target.setSelected(!target.isSelected());
        // The done button is refreshed after every toggle.
        activity.updateDoneButton();
        return true;
    }
}
