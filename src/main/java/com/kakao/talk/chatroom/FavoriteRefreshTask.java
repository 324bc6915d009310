package com.kakao.talk.chatroom;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.device.AppPreferences;

/**
 * On success this only marks the favorites as refreshed in AppPreferences. The response body is
 * never read.
 */
final class FavoriteRefreshTask extends SilentServerHandler {
        final FriendManager owner;

        FavoriteRefreshTask(FriendManager outer) {
            super(false);
            this.owner = outer;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) {
            AppPreferences.getInstance().markFavoritesRefreshed();
            return true;
        }
    }
