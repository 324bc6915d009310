/*
 * Runnable posted by FriendLoadCallback to set the new-badge view's visibility from the flag that
 * was computed when the reply arrived.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class NewBadgeVisibilityRunnable implements Runnable {
    final PlusFriendChatInfoFragment fragment;
    final boolean visible;
    final View view;

    NewBadgeVisibilityRunnable(PlusFriendChatInfoFragment plusFriendChatInfoFragment, boolean z, View view2) {
        this.fragment = plusFriendChatInfoFragment;
        this.visible = z;
        this.view = view2;
    }

    @Override
    public final void run() {
        if (this.visible) {
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden badge takes no layout space.
            this.view.setVisibility(0);
        } else {
            this.view.setVisibility(8);
        }
    }
}
