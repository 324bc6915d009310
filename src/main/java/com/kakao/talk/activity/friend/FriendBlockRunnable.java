/*
 * Blocks a friend from a list row by starting the row's slide-out-and-fade animation and then
 * asking FriendManager to remove the friend. No handler is given to slideOutAndFade, so the
 * removal request is issued right after that call. FriendBlockTask receives the server outcome and
 * reaches the row and activity through this object.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ViewAnimations;
import com.kakao.talk.db.model.Friend;

final class FriendBlockRunnable implements Runnable {
    final FriendsListActivity activity;
    final View view;
    final Friend friend;

    FriendBlockRunnable(final FriendsListActivity activity, final View view, final Friend friend) {
        this.activity = activity;
        this.view = view;
        this.friend = friend;
    }

    @Override
    public final void run() {
        ViewAnimations.slideOutAndFade(this.view, null);
        FriendManager.getInstance().removeFriend(new FriendBlockTask(this), this.friend);
    }
}
