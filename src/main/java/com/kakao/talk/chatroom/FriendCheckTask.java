package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;

final class FriendCheckTask extends SilentServerHandler {
        final FriendManager owner;
        final long roomId;

        FriendCheckTask(FriendManager outer, Handler handler, long roomId) {
            super(handler);
            this.owner = outer;
            this.roomId = roomId;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            // The handler returns pollFriend's result for roomId rather than a fixed true.
            return FriendManager.pollFriend(owner, roomId);
        }
    }
