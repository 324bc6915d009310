/*
 * Reloads the friends list while keeping the scroll position. It reads the first visible position
 * before reloading, applies any pending search text once and then clears it. It then restores the
 * position, capped at the last item index: with 10 items and position 15, min(9, 15) gives 9.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.util.StringUtils;

final class FriendsListRefreshHandler extends Handler {
    final FriendsListActivity activity;

    FriendsListRefreshHandler(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        final int firstVisiblePosition = this.activity.searchListView.getListView().getFirstVisiblePosition();
        this.activity.reloadFriendItems();
        if (!StringUtils.isEmpty(this.activity.pendingSearchText)) {
            this.activity.searchListView.setSearchText(this.activity.pendingSearchText);
            this.activity.pendingSearchText = "";
        }
        this.activity.searchListView.getListView().setSelection(Math.min(this.activity.friendItems.size() - 1, firstVisiblePosition));
    }
}
