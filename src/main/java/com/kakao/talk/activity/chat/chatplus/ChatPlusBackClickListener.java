/*
 * On a click, switches the ViewPager that directly holds this fragment's view back to page 0; if
 * the parent is not a ViewPager, the cast throws.
 */
package com.kakao.talk.activity.chat.chatplus;

import android.support.v4.view.ViewPager;
import android.view.View;

final class ChatPlusBackClickListener implements View.OnClickListener {
    final ChatPlusFragment chatPlusFragment;

    ChatPlusBackClickListener(final ChatPlusFragment chatPlusFragment) {
        this.chatPlusFragment = chatPlusFragment;
    }

    @Override
    public final void onClick(final View view) {
        ((ViewPager)this.chatPlusFragment.getView().getParent()).setCurrentItem(0);
    }
}
