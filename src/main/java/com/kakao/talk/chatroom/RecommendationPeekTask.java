package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.activity.friend.RecommendationFriendsListActivity;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;

final class RecommendationPeekTask extends ServerErrorHandler {
        final FriendManager owner;
        final long friendId;

        RecommendationPeekTask(FriendManager outer, Handler handler, long friendId) {
            super(handler, true);
            this.owner = outer;
            this.friendId = friendId;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            Friend top = (Friend) owner.recommendations.peek();
            // If there is no head, or it belongs to another id, the refresh event is sent at once.
            // Otherwise a follow-up task is posted, and that task sends it on its own success.
            if (top == null || top.getFriendId() != friendId) {
                NotificationCenter.getInstance().notify(RecommendationFriendsListActivity.RECOMMENDATION_REFRESHED);
            } else {
                owner.post(new RecommendationPeekResultTask(this));
            }
            return true;
        }
    }
