/*
 * On click, it removes the bound friend through the activity's removeFriend. For plus-friend types
 * it first logs event 3 with the friend id as a string under KEY_FRIEND_ID. Other types are
 * removed without logging.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.Friend;

final class RemoveFriendClickListener implements View.OnClickListener {
    final RecommendationFriendsListAdapter adapter;
    final Friend friend;

    RemoveFriendClickListener(RecommendationFriendsListAdapter recommendationFriendsListAdapter, Friend friend) {
        this.adapter = recommendationFriendsListAdapter;
        this.friend = friend;
    }

    @Override
    public final void onClick(View view) {
        if (this.friend.isPlusFriendType()) {
            this.adapter.activity.logEvent(3, SecureStrings.KEY_FRIEND_ID, String.valueOf(this.friend.getFriendId()), true);
        }
        this.adapter.activity.removeFriend(this.friend);
    }
}
