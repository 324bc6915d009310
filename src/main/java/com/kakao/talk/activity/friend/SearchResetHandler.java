/*
 * Clears the search text whenever a message arrives, and does nothing if searchListView is still
 * null.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

final class SearchResetHandler extends Handler {
    final FriendsListActivity activity;

    SearchResetHandler(final FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (this.activity.searchListView != null) {
            this.activity.searchListView.setSearchText("");
        }
    }
}
