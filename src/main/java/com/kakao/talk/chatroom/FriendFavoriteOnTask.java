package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class FriendFavoriteOnTask extends ServerErrorHandler {
        final FriendManager owner;
        final Friend friend;

        FriendFavoriteOnTask(FriendManager outer, Handler handler, Friend friend) {
            super(handler);
            this.owner = outer;
            this.friend = friend;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            // This is set only after the server confirms. Unlike the off task, no
            // FAVORITE_STATE_CHANGED notification is sent.
            friend.setFavorite(true);
            owner.refreshFriends();
            return true;
        }
    }
