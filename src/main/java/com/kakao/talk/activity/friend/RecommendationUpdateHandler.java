/*
 * Message handler that, for any message, calls the activity's updateRecommendations and then
 * refreshAdapter; the message content is never read.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

final class RecommendationUpdateHandler extends Handler {
    final RecommendationFriendsListActivity activity;

    RecommendationUpdateHandler(RecommendationFriendsListActivity recommendationFriendsListActivity) {
        this.activity = recommendationFriendsListActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.updateRecommendations();
        this.activity.refreshAdapter();
    }
}
