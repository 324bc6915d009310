/*
 * Deletes a friend from a list row by starting the row's slide-out-and-fade animation and then
 * asking FriendManager to remove the friend. Unlike blocking, the reply goes to FriendDeleteTask,
 * which does not mark the friend list as changed.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ViewAnimations;
import com.kakao.talk.db.model.Friend;

final class FriendDeleteRunnable implements Runnable {
    final FriendsListActivity activity;
    final View view;
    final Friend friend;

    FriendDeleteRunnable(final FriendsListActivity activity, final View view, final Friend friend) {
        this.activity = activity;
        this.view = view;
        this.friend = friend;
    }

    @Override
    public final void run() {
        ViewAnimations.slideOutAndFade(this.view, null);
        FriendManager.getInstance().removeFriend(new FriendDeleteTask(this), this.friend);
    }
}
