/*
 * Handles taps on child rows of an ExpandableListView by reading the ChildViewHolder stored as the
 * row's tag and passing its friend to the activity's onFriendSelected.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.ExpandableListView;

import com.kakao.talk.db.model.Friend;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final RecommendationFriendsListActivity activity;

    ChildClickListener(RecommendationFriendsListActivity recommendationFriendsListActivity) {
        this.activity = recommendationFriendsListActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        Friend friend = ((ChildViewHolder) view.getTag()).friend;
        // A holder with no friend is skipped, but returning true still reports the click as
        // handled to the list.
        if (friend != null) {
            this.activity.onFriendSelected(friend);
        }
        return true;
    }
}
