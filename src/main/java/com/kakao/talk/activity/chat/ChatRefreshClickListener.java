/*
 * On a click, tags the page with action id 2, cancels any update timer already running and stores
 * a new one from the chat helper.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.tracker.TrackingPage;

final class ChatRefreshClickListener implements View.OnClickListener {
    final ChatRoomFragment chatFragment;

    ChatRefreshClickListener(final ChatRoomFragment chatRoomFragment) {
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        ((TrackingPage) this.chatFragment.activity).setActionId(2);
        // Cancelling first stops the old timer from running next to the new one when the button is
        // pressed again.
        if (this.chatFragment.updateTimer != null) {
            this.chatFragment.updateTimer.cancel();
        }
        this.chatFragment.updateTimer = this.chatFragment.chatHelper.startTimer();
    }
}
