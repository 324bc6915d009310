package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class FriendUpdateTask extends ServerErrorHandler {
        final FriendManager owner;
        final long roomId;

        FriendUpdateTask(FriendManager outer, Handler handler, long roomId) {
            super(handler);
            this.owner = outer;
            this.roomId = roomId;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            // On any success refreshFriendInfo runs for roomId, and the response content is not
            // inspected.
            FriendManager.refreshFriendInfo(owner, roomId);
            return true;
        }
    }
