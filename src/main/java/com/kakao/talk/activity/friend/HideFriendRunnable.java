/*
 * Runnable that, when run, asks FriendManager to hide the friend given at construction, passing a
 * new ServerErrorHandler built with true for the reply. The friend reference is fixed once built.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;

final class HideFriendRunnable implements Runnable {
    final RecommendationFriendsListActivity activity;
    final Friend friend;

    HideFriendRunnable(RecommendationFriendsListActivity recommendationFriendsListActivity, Friend friend) {
        this.activity = recommendationFriendsListActivity;
        this.friend = friend;
    }

    @Override
    public final void run() {
        FriendManager.getInstance().hideFriend(new ServerErrorHandler(true), this.friend);
    }
}
