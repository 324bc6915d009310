/*
 * Watches the chat room activity's view pager and reacts only to page selection; scroll events are
 * ignored.
 */
package com.kakao.talk.activity.chat;

import android.support.v4.view.ViewPager;

final class ChatPagerListener implements ViewPager.OnPageChangeListener {
    final ChatRoomActivity activity;

    ChatPagerListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Positions are zero-based, so only the second page shows the fragment's panel for the pager;
     * every other position does nothing.
     */
    @Override public final void onPageSelected(int position) {
        if (position == 1) {
            this.activity.getFragment().showPanel(this.activity.viewPager);
        }
    }

    @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
