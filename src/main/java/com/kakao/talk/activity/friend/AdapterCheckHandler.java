/*
 * Handler bound to a RecommendationFriendsListActivity. It never reads the message's what or obj,
 * so any message sent to it runs the revision check.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads only when the stored friends revision differs from the one already loaded.
 */
final class AdapterCheckHandler extends Handler {
    final RecommendationFriendsListActivity activity;

    AdapterCheckHandler(RecommendationFriendsListActivity recommendationFriendsListActivity) {
        this.activity = recommendationFriendsListActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (this.activity.accountSettings.getFriendsRevision() != this.activity.getLoadedRevision()) {
            // reloadFriends runs before refreshAdapter, the same order RecommendationReloadHandler
            // uses.
            this.activity.reloadFriends();
            this.activity.refreshAdapter();
        }
    }
}
