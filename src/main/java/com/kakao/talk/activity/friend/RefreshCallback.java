/*
 * Server reply handler built with false for its SilentServerHandler base. On success it calls the
 * activity's handleRefreshResult and returns true, and other outcomes are left to the base class.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;

final class RefreshCallback extends SilentServerHandler {
    final RecommendationFriendsListActivity activity;

    RefreshCallback(RecommendationFriendsListActivity recommendationFriendsListActivity) {
        super(false);
        this.activity = recommendationFriendsListActivity;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        this.activity.handleRefreshResult();
        return true;
    }
}
