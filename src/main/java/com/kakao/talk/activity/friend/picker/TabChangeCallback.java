/*
 * Chat room pick callback for the picker's second page: it refreshes the activity's done button
 * for tab 1 and returns false, so it does not claim the event.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.activity.chat.ChatRoomPickerCallback;

final class TabChangeCallback implements ChatRoomPickerCallback {
    final PickerPagerAdapter adapter;

    TabChangeCallback(PickerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onChatRoomSelected() {
        adapter.activity.updateDoneButton(1);
        return false;
    }
}
