package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

/**
 * Reply of the blocked-friends load: rebuilds the list from the loaded friends.
 */
final class BlockedFriendsLoadListener extends Handler {
    final BlockedFriendsListActivity activity;

    BlockedFriendsLoadListener(BlockedFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // The message content is ignored. Any message rebuilds the whole list.
        this.activity.reloadFriendItems();
    }
}
