/*
 * Section header that is always expandable, so getGroupView shows its more icon and attaches
 * SectionMoreClickListener. Title and subtitle are the same string, read from the activity's
 * context on each call.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.orange.chaosland.R;

final class SeeAllFriendsSection implements ExpandableSection {
    final RecommendationFriendsListActivity activity;

    SeeAllFriendsSection(RecommendationFriendsListActivity recommendationFriendsListActivity) {
        this.activity = recommendationFriendsListActivity;
    }

    @Override
    public final boolean isExpandable() {
        return true;
    }

    @Override
    public final String getTitle() {
        return this.activity.context.getString(R.string.title_for_settings_see_all_plus_friends);
    }

    @Override
    public final String getSubtitle() {
        return getTitle();
    }
}
