/*
 * Reacts to page changes in the broadcast picker. It clears the selection on the page being left,
 * so only the new page's kind of target stays chosen. It then syncs the toggles and the done
 * button for the new page and hides the soft keyboard.
 */
package com.kakao.talk.activity.friend.picker;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

final class BroadcastPageChangeListener extends SimpleOnPageChangeListener {
    final BaseBroadcastFriendsPickerActivity activity;
    
    BroadcastPageChangeListener(BaseBroadcastFriendsPickerActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onPageSelected(int position) {
        // Arriving at page 0 clears the room choice; arriving at page 1 clears the friend choice.
        switch (position) {
            case 0:
                activity.chatRoomHolder.clearSelection();
                break;
            case 1:
                activity.pickerFragment.clearSelection();
                break;
            default:
                break;
        }
        activity.selectPage(position);
        activity.updateDoneButton(position);
        activity.hideSoftInput(activity.pager);
    }
}
