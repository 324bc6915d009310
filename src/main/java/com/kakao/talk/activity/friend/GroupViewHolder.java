/*
 * Caches a group header's title and more icon. RecommendationFriendsAdapter.getGroupView creates
 * one per inflated header and reuses it from the view's tag.
 */
package com.kakao.talk.activity.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
    public TextView title;
    public ImageView moreIcon;
    final RecommendationFriendsAdapter owner;

    GroupViewHolder(RecommendationFriendsAdapter recommendationFriendsAdapter) {
        this(recommendationFriendsAdapter, (byte) 0);
    }

    private GroupViewHolder(RecommendationFriendsAdapter recommendationFriendsAdapter, byte b) {
        this.owner = recommendationFriendsAdapter;
    }
}
