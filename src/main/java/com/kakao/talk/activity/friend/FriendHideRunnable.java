/*
 * Hides a friend from a list row by starting the row's slide-out-and-fade animation with a
 * FriendHideHandler attached. Unlike blocking and deleting, the hide request is sent only when
 * that handler receives a message.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.ViewAnimations;
import com.kakao.talk.db.model.Friend;

final class FriendHideRunnable implements Runnable {
    final FriendsListActivity activity;
    final View view;
    final Friend friend;

    FriendHideRunnable(final FriendsListActivity activity, final View view, final Friend friend) {
        this.activity = activity;
        this.view = view;
        this.friend = friend;
    }

    @Override
    public final void run() {
        ViewAnimations.slideOutAndFade(this.view, new FriendHideHandler(this));
    }
}
