/*
 * Click listener for the show-all footer that asks the activity held by its
 * ShowAllFooterInitializer to load more plus friends.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
    final ShowAllFooterInitializer initializer;

    ExpandClickListener(ShowAllFooterInitializer showAllFooterInitializer) {
        this.initializer = showAllFooterInitializer;
    }

    @Override
    public final void onClick(View view) {
        this.initializer.activity.loadMorePlusFriends();
    }
}
