package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class FriendPollCheck extends ServerErrorHandler {
        final FriendManager owner;
        final long roomId;

        FriendPollCheck(FriendManager outer, Handler handler, long roomId) {
            super(handler);
            this.owner = outer;
            this.roomId = roomId;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            // Returns pollFriend's result for roomId, as FriendCheckTask does, but with a
            // ServerErrorHandler base.
            return FriendManager.pollFriend(owner, roomId);
        }
    }
