/*
 * Per-row cache of a friend row's views and of the friend now bound to it, created by
 * RecommendationFriendsAdapter.getChildView and stored as the row's tag.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.db.model.Friend;

public final class ChildViewHolder {
    Friend friend;
    ImageView profile;
    TextView name;
    Button submit;
    final RecommendationFriendsAdapter owner;

    protected ChildViewHolder(RecommendationFriendsAdapter recommendationFriendsAdapter) {
        this.owner = recommendationFriendsAdapter;
    }
}
