/*
 * Deselect listener for the broadcast friend tab. It toggles the clicked friend itself and
 * refreshes the done button for tab 0. With more than 10 selections, unless re-broadcast was
 * confirmed, it shows a limit alert and trims the selection through the activity.
 */
package com.kakao.talk.activity.friend.picker;

import android.app.AlertDialog;

import com.kakao.talk.activity.chat.FriendChatTarget;
import com.kakao.talk.orange.chaosland.R;

import java.util.List;

final class MaxLimitSelectListener implements FriendSelectListener {
    final PickerPagerAdapter adapter;

    MaxLimitSelectListener(PickerPagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final boolean onFriendSelected(FriendChatTarget item) {
        item.setSelected(!item.isSelected());
        adapter.activity.updateDoneButton(0);

        List<FriendChatTarget> selected = adapter.activity.pickerFragment.getSelectedFriends();
        // Example: an 11th selected friend makes the size 11, which exceeds 10; selecting a 10th
        // friend alone does not trigger the alert.
        if (selected.size() > 10 && !adapter.activity.reBroadcastConfirmed) {
            String msg = adapter.activity.getString(R.string.message_for_add_friends_max_limit, Integer.valueOf(10));
            new AlertDialog.Builder(adapter.activity.self).setMessage(msg).setNeutralButton(R.string.OK, null).show();
            BaseBroadcastFriendsPickerActivity.trimSelectedFriends(adapter.activity);
        }
        // Returning true makes the fragment skip its own toggle, so the friend is toggled exactly
        // once.
        return true;
    }
}
