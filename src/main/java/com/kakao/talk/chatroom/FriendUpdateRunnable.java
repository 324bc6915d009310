package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.Friend;

/**
 * Wraps friend.update() in a Runnable so it can be handed to something that runs it later.
 */
final class FriendUpdateRunnable implements Runnable {
        final FriendManager owner;
        final Friend friend;

        FriendUpdateRunnable(FriendManager outer, Friend friend) {
            this.owner = outer;
            this.friend = friend;
        }

        @Override
        public final void run() {
            friend.update();
        }
    }
