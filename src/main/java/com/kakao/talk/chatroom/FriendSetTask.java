package com.kakao.talk.chatroom;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;

import java.util.Set;

/**
 * Uses the no-argument super constructor. On success it hands the id set captured at creation to
 * applyFriendIds.
 */
final class FriendSetTask extends SilentServerHandler {
        final FriendManager owner;
        final Set ids;

        FriendSetTask(FriendManager outer, Set ids) {
            this.owner = outer;
            this.ids = ids;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            FriendManager.applyFriendIds(owner, ids);
            return true;
        }
    }
