/*
 * Runnable that, when run, asks FriendManager to show the friend given at construction, passing a
 * new ServerErrorHandler built with true for the reply; it is the counterpart of
 * HideFriendRunnable.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;

final class ShowFriendRunnable implements Runnable {
    final RecommendationFriendsListActivity activity;
    final Friend friend;

    ShowFriendRunnable(RecommendationFriendsListActivity recommendationFriendsListActivity, Friend friend) {
        this.activity = recommendationFriendsListActivity;
        this.friend = friend;
    }

    @Override
    public final void run() {
        FriendManager.getInstance().showFriend(new ServerErrorHandler(true), this.friend);
    }
}
