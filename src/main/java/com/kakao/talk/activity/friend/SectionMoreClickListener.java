/*
 * Attached by RecommendationFriendsAdapter.getGroupView to expandable section headers; a click
 * starts the intent from IntentUtils.plusFriendListIntent using the adapter's context.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.util.IntentUtils;

final class SectionMoreClickListener implements View.OnClickListener {
    final RecommendationFriendsAdapter adapter;

    SectionMoreClickListener(RecommendationFriendsAdapter recommendationFriendsAdapter) {
        this.adapter = recommendationFriendsAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.context.startActivity(IntentUtils.plusFriendListIntent(this.adapter.context));
    }
}
