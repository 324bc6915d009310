/*
 * Holds the title view of one recommendation section header, so recycled headers skip
 * findViewById.
 */
package com.kakao.talk.activity.friend;

import android.widget.TextView;

final class SectionHeaderHolder {
    public TextView title;
    final RecommendationFriendsListAdapter adapter;

    SectionHeaderHolder(RecommendationFriendsListAdapter recommendationFriendsListAdapter) {
        this.adapter = recommendationFriendsListAdapter;
    }
}
