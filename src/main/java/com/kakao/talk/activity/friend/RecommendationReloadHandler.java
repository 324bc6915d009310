/*
 * Message handler that, for any message, has the activity reload its friends and then refresh the
 * adapter, without the revision check AdapterCheckHandler makes.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

final class RecommendationReloadHandler extends Handler {
    final RecommendationFriendsListActivity activity;

    RecommendationReloadHandler(RecommendationFriendsListActivity recommendationFriendsListActivity) {
        this.activity = recommendationFriendsListActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.activity.reloadFriends();
        this.activity.refreshAdapter();
    }
}
