/*
 * Toggles the fragment's side menu on every click, whichever view was clicked.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class InfoButtonClickListener implements View.OnClickListener {
    final ChatRoomFragment fragment;

    InfoButtonClickListener(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        this.fragment.toggleSideMenu();
    }
}
