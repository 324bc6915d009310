package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class FriendHideTask extends ServerErrorHandler {
        final FriendManager owner;
        final Friend friend;

        FriendHideTask(FriendManager outer, Friend friend) {
            // This is built with super(true) instead of a Handler. On success it marks the friend
            // hidden through setFriendHidden.
            super(true);
            this.owner = outer;
            this.friend = friend;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            FriendManager.setFriendHidden(owner, friend, true);
            return true;
        }
    }
