package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.ExpandableListView;

import com.kakao.talk.db.model.Friend;

/**
 * Expects each child view's tag to be a FriendViewHolder; a null friend is ignored. The click
 * always counts as consumed.
 */
final class FriendChildClickListener implements ExpandableListView.OnChildClickListener {
    final FriendsListActivity activity;

    FriendChildClickListener(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(final ExpandableListView parent, final View view, final int i, final int i1, final long l) {
        final Friend friend = ((FriendViewHolder) view.getTag()).item.getFriend();
        if (friend != null) {
            this.activity.onFriendSelected(this.activity.context, friend);
        }
        return true;
    }
}
