package com.kakao.talk.chatroom;

import android.os.Handler;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;

final class FriendFavoriteOffTask extends ServerErrorHandler {
        final FriendManager owner;
        final Friend friend;

        FriendFavoriteOffTask(FriendManager outer, Handler handler, Friend friend) {
            super(handler);
            this.owner = outer;
            this.friend = friend;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            // The local flag changes only after the server confirms. refreshFriends runs before
            // the notification, so favoriteSnapshot is read after the refresh.
            friend.setFavorite(false);
            owner.refreshFriends();
            NotificationCenter.getInstance().notifyWithData(FriendManager.FAVORITE_STATE_CHANGED, owner.favoriteSnapshot);
            return true;
        }
    }
