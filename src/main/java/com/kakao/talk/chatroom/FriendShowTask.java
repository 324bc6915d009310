package com.kakao.talk.chatroom;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class FriendShowTask extends ServerErrorHandler {
        final FriendManager owner;
        final Friend friend;

        FriendShowTask(FriendManager outer, Friend friend) {
            super(true);
            this.owner = outer;
            this.friend = friend;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            // Counterpart of FriendHideTask: once the server call succeeds, it passes false to
            // setFriendHidden.
            FriendManager.setFriendHidden(owner, friend, false);
            return true;
        }
    }
