/*
 * Runs after the user confirms blocking: it sends the block request for the activity's friend and
 * then closes the profile screen.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.http.ServerErrorHandler;

final class BlockFriendConfirmRunnable implements Runnable {
    final BlockFriendClickListener listener;

    BlockFriendConfirmRunnable(BlockFriendClickListener blockFriendClickListener) {
        this.listener = blockFriendClickListener;
    }

    @Override
    public final void run() {
        FriendManager.getInstance().blockFriend(new ServerErrorHandler(true), this.listener.activity.friend);
        // Closes the profile as soon as blockFriend returns; server errors are left to the
        // ServerErrorHandler built with true.
        this.listener.activity.finish();
    }
}
