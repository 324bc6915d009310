/*
 * Section header for recommended friends that is never expandable, so its header gets no more
 * action. Title and subtitle are the same label string, read from the activity's context on each
 * call.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.orange.chaosland.R;

final class RecommendedFriendsSection implements ExpandableSection {
    final RecommendationFriendsListActivity activity;

    RecommendedFriendsSection(RecommendationFriendsListActivity recommendationFriendsListActivity) {
        this.activity = recommendationFriendsListActivity;
    }

    @Override
    public final boolean isExpandable() {
        return false;
    }

    @Override
    public final String getTitle() {
        return this.activity.context.getString(R.string.label_for_recommended_friends);
    }

    @Override
    public final String getSubtitle() {
        return getTitle();
    }
}
