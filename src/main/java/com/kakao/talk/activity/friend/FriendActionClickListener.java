/*
 * Click handler for the button on a recommended-friend row that adds the row's friend through
 * FriendManager, with a ServerErrorHandler built with true for the reply. Plus-friend types are
 * added from the whole Friend object and tracked, while others are added by friend id alone.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.tracker.TrackingPage;

final class FriendActionClickListener implements View.OnClickListener {
    final RecommendationFriendsAdapter adapter;
    final Friend friend;

    FriendActionClickListener(RecommendationFriendsAdapter recommendationFriendsAdapter, Friend friend) {
        this.adapter = recommendationFriendsAdapter;
        this.friend = friend;
    }

    @Override
    public final void onClick(View view) {
        if (this.friend.isPlusFriendType()) {
            FriendManager.getInstance().addFriend(new ServerErrorHandler(true), this.friend);
            // The cast requires the adapter's context to implement TrackingPage, and the friend id
            // is sent as text.
            Tracker.getInstance().track((TrackingPage) this.adapter.context, 3, SecureStrings.TRACK_FRIEND_ACTION, String.valueOf(this.friend.getFriendId()), true);
            return;
        }
        FriendManager.getInstance().addFriendById(new ServerErrorHandler(true), this.friend.getFriendId());
    }
}
