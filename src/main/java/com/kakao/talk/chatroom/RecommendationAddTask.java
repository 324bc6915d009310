package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.activity.friend.RecommendationFriendsListActivity;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;

final class RecommendationAddTask extends ServerErrorHandler {
        final FriendManager owner;
        final Friend friend;

        RecommendationAddTask(FriendManager outer, Handler handler, Friend friend) {
            super(handler);
            this.owner = outer;
            this.friend = friend;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            // For a plus-friend type, the recommendation list is refreshed and listeners get the
            // friend id. Any other type goes through removeFriend, and RECOMMENDATION_PROCESSED is
            // not sent.
            if (friend.isPlusFriendType()) {
                owner.refreshRecommendations();
                NotificationCenter.getInstance().notifyWithData(RecommendationFriendsListActivity.RECOMMENDATION_PROCESSED, friend.getFriendId());
            } else {
                FriendManager.removeFriend(owner, friend.getFriendId());
            }
            return true;
        }
    }
