/*
 * Row holder for RecommendationFriendsListAdapter child rows. It keeps the profile image, name and
 * remove-button views, found once at inflation and reused when the row is recycled.
 */
package com.kakao.talk.activity.friend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class RecommendationFriendViewHolder {
    ImageView profile;
    TextView name;
    Button submit;
    final RecommendationFriendsListAdapter adapter;

    protected RecommendationFriendViewHolder(RecommendationFriendsListAdapter recommendationFriendsListAdapter) {
        this.adapter = recommendationFriendsListAdapter;
    }
}
