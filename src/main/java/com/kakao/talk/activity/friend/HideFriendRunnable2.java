/*
 * The other action given to the hide-friend confirmation dialog, which slides the row out and
 * sends the hide request for the listener's friend. HideFriendHandler undoes the animation on
 * error and leaves the popup setting unchanged.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ViewAnimations;

final class HideFriendRunnable2 implements Runnable {
    final HideFriendClickListener2 listener;
    final View view;

    HideFriendRunnable2(HideFriendClickListener2 hideFriendClickListener2, View view) {
        this.listener = hideFriendClickListener2;
        this.view = view;
    }

    @Override
    public final void run() {
        ViewAnimations.slideOutAndFade((View) this.view.getTag(), null);
        FriendManager.getInstance().hideFriend(new HideFriendHandler(this), this.listener.friend);
    }
}
