/*
 * On click, records an action id on the tracking page, brings the panel to the front and sets the
 * detail toggle to match whether the panel is open.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.tracker.TrackingPage;

final class NotifyToggleClickListener implements View.OnClickListener {
    final ChatRoomFragment fragment;

    NotifyToggleClickListener(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        ((TrackingPage)this.fragment.activity).setActionId(3);
        this.fragment.panel.bringToFront();
        if (this.fragment.panel.isOpen()) {
            this.fragment.detailToggle.setChecked(true);
            // The info panel is shown only when the panel is open and autoShowInfo is set.
            if (this.fragment.autoShowInfo) {
                this.fragment.showPanel(this.fragment.infoFragment);
            }
        } else {
            this.fragment.detailToggle.setChecked(false);
        }
        view.setPressed(false);
    }
}
