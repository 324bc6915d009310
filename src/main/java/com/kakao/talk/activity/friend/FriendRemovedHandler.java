package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Removes a recommended friend whose id is in message.obj as a Long.
 */
final class FriendRemovedHandler extends Handler {
    final RecommendationFriendsListActivity activity;

    FriendRemovedHandler(RecommendationFriendsListActivity recommendationFriendsListActivity) {
        this.activity = recommendationFriendsListActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // A null payload is ignored.
        if (message.obj != null) {
            long longValue = ((Long) message.obj).longValue();
            // Removing an item while iterating this same list can end the loop with an exception
            // when a match is not the last element.
            for (FriendItem friendItem : (List<FriendItem>) this.activity.recommendedFriends) {
                if (friendItem.getFriend().getFriendId() == longValue) {
                    this.activity.recommendedFriends.remove(friendItem);
                    this.activity.refreshAdapter();
                }
            }
        }
    }
}
