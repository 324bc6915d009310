/*
 * Two-page adapter for the broadcast picker: page 0 is the friend picker and page 1 the chat room
 * picker. Each getItem call creates the page's fragment, stores it on the activity where the send
 * and done-button code reads it, and attaches the page's listener.
 */
package com.kakao.talk.activity.friend.picker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.kakao.talk.activity.chat.ChatRoomPickerFragment;

final class PickerPagerAdapter extends FragmentPagerAdapter {
    final BaseBroadcastFriendsPickerActivity activity;

    public PickerPagerAdapter(BaseBroadcastFriendsPickerActivity target, FragmentManager fm) {
        super(fm);
        this.activity = target;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment ret = null;
        switch (position) {
            case 0: {
                // The activity field is replaced each time the pager asks for this page, so it
                // always holds the latest instance.
                activity.pickerFragment = FriendPickerFragment.newInstance();
                activity.pickerFragment.setDeselectListener(new MaxLimitSelectListener(this));
                ret = activity.pickerFragment;
                break;
            }
            case 1: {
                activity.chatRoomHolder = ChatRoomPickerFragment.newInstance();
                activity.chatRoomHolder.setPickListener(new TabChangeCallback(this));
                ret = activity.chatRoomHolder;
                break;
            }
            // Any position other than 0 or 1 returns null; getCount keeps the pager within 0 and
            // 1.
            default:
                break;
        }
        return ret;

    }

    @Override
    public final int getCount() {
        return 2;
    }
}
