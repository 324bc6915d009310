package com.kakao.talk.chatroom;

import com.kakao.talk.activity.friend.RecommendationFriendsListActivity;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;

/**
 * Posted by RecommendationPeekTask. On success it only broadcasts RECOMMENDATION_REFRESHED.
 */
final class RecommendationPeekResultTask extends ServerErrorHandler {
        final RecommendationPeekTask parent;

        RecommendationPeekResultTask(RecommendationPeekTask parent) {
            super(true);
            this.parent = parent;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            NotificationCenter.getInstance().notify(RecommendationFriendsListActivity.RECOMMENDATION_REFRESHED);
            return true;
        }
    }
