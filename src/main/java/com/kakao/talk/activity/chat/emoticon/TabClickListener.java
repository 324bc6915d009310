/*
 * Forwards a tab tap to EmoticonTabBar.onTabClicked with the position and holder fixed when the
 * tab view was bound.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final EmoticonTabBar tabManager;
    final int position;
    final TabHolder holder;

    TabClickListener(EmoticonTabBar tabManager, int position, TabHolder holder) {
        this.tabManager = tabManager;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        tabManager.onTabClicked(position, holder);
    }
}
