/*
 * Reuses the recommended-friends screen to show a single friend passed in through the intent
 * instead of a loaded list, with no options menu.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.Menu;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.GroupedListAdapter;

import java.util.List;

public class EditRecommendationFriendsListActivity extends RecommendationFriendsListActivity {
    public static final String extraKey = SecureStrings.EXTRA_DATA;

    @Override
    protected final void loadRecommendedFriend() {
        // Clearing first keeps the list at zero or one item even if this runs more than once. With
        // no Friend parcel in the intent, the list stays empty.
        recommendedFriends.clear();
        Friend recommendFriend = this.getIntent().getParcelableExtra(extraKey);
        if (recommendFriend != null) {
            FriendItem item = new FriendItem(recommendFriend);
            recommendedFriends.add(item);
        }
    }

    @Override
    protected final GroupedListAdapter createAdapter(Context context, List groups, List children) {
        // The given context and lists go straight to the adapter, together with this activity.
        return new RecommendationFriendsListAdapter(this, context, groups, children);
    }

    @Override
    public final String getPageId() {
        return "R006";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
