package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.activity.friend.RecommendationFriendsListActivity;
import com.kakao.talk.constants.ReadablePacket;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.NotificationCenter;

import org.json.JSONException;

final class RecommendationLoadTask extends SilentServerHandler {
        final FriendManager owner;

        RecommendationLoadTask(FriendManager outer, Handler handler) {
            super(handler);
            this.owner = outer;
        }

        @Override
        public final boolean onSuccess(ReadableObject response) throws MissingDataException, DataTypeException, JSONException {
            // Existing recommendations are cleared first, so the response replaces the list
            // instead of extending it.
            FriendManager.clearRecommendations(owner);
            for (Friend f : FriendManager.parseFriends(response.getReadableArray(ReadablePacket.FRIEND_LIST).toJsonArray())) {
                owner.recommendations.add(f);
            }
            // RECOMMENDATIONS_EMPTY is sent only when the response yields no friends.
            if (owner.recommendations.size() <= 0) {
                NotificationCenter.getInstance().notify(RecommendationFriendsListActivity.RECOMMENDATIONS_EMPTY);
            }
            return true;
        }

        /**
         * Every error returns true and nothing else happens, so nothing is shown for a failed
         * load.
         */
        @Override
        public final boolean handleError(Message notification) {
            return true;
        }
    }
