/*
 * Message handler that removes from the activity's recommended friends each entry whose friend id
 * equals the Long in the message's obj, and refreshes the adapter after each removal.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class FriendRemovedHandler extends Handler {
    final RecommendationFriendsListActivity activity;

    FriendRemovedHandler(RecommendationFriendsListActivity recommendationFriendsListActivity) {
        this.activity = recommendationFriendsListActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // A message with no obj is ignored, and an obj that is not a Long fails the cast.
        if (message.obj != null) {
            long longValue = ((Long) message.obj).longValue();
            // Iterates a copy, so removing a match from the list does not break the loop.
            for (FriendItem friendItem : new ArrayList<FriendItem>(this.activity.recommendedFriends)) {
                if (friendItem.getFriend().getFriendId() == longValue) {
                    this.activity.recommendedFriends.remove(friendItem);
                    // Runs once per match, so duplicate entries for one id refresh more than once,
                    // and no match means no refresh.
                    this.activity.refreshAdapter();
                }
            }
        }
    }
}
