/*
 * Toggles the info panel on click. When info is already showing, the fragment's mode is set to 2
 * first, before the toggle.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final ChatRoomFragment fragment;

    ToggleClickListener(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        if (this.fragment.isInfoShowing()) {
            ChatRoomFragment.setMode(this.fragment, 2);
        }
        this.fragment.togglePanel(this.fragment.infoFragment);
    }
}
