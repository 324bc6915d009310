/*
 * One of the two actions given to the hide-friend confirmation dialog. It slides the row out and
 * sends the hide request, and its HideFriendFailHandler also disables the popup on success.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ViewAnimations;

final class HideFriendFailRunnable implements Runnable {
    final HideFriendClickListener2 listener;
    final View view;

    HideFriendFailRunnable(HideFriendClickListener2 hideFriendClickListener2, View view) {
        this.listener = hideFriendClickListener2;
        this.view = view;
    }

    @Override
    public final void run() {
        ViewAnimations.slideOutAndFade((View) this.view.getTag(), null);
        FriendManager.getInstance().hideFriend(new HideFriendFailHandler(this), this.listener.friend);
    }
}
